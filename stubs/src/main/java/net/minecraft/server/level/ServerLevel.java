// Stand-in for Minecraft's ServerLevel: the server's world of one dimension; sends particles to the client and looks entities up by UUID.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false, dimension);
        this.server = server;
    }

    /** getServer */
    @Override public MinecraftServer m_7654_() { return server; }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID id) {
        for (Entity e : hostEntities()) if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        return null;
    }
    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : hostEntities()) if (!e.m_213877_()) out.add(e);
        return out;
    }
    /** players */
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : super.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    /** sendParticles: recorded, and made on the client of each player in this level; returns how many players it went to */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        hostParticles.add(new HostParticle(type, x, y, z, count, dx, dy, dz, speed));
        host.Host.onParticles(this, type, x, y, z, count, dx, dy, dz, speed);
        // Counts every player in the level; the game counts only those its packet reached, within
        // 32 blocks of the point.
        return m_6907_().size();
    }

    /** playSound(except, entity, ...) on the server: the sound in a holder, PlayLevelSoundEvent.AtEntity first, as Forge; canceled or no sound is silence. */
    @Override public void m_6269_(Player except, Entity at, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        net.minecraftforge.event.PlayLevelSoundEvent.AtEntity event = new net.minecraftforge.event.PlayLevelSoundEvent.AtEntity(at, net.minecraft.core.Holder.m_205709_(sound), source, volume, pitch);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getSound() == null) return;
        super.m_6269_(except, at, event.getSound().m_203334_(), event.getSource(), event.getNewVolume(), event.getNewPitch());
    }

    /** Host: a player breaks a block as the game runs it: BreakEvent first; a canceled break leaves the block. */
    public boolean hostBreakBlock(Player player, BlockPos pos) {
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(this, pos, m_8055_(pos), player);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        return m_46961_(pos, true);
    }
}
