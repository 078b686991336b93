// Stand-in for Minecraft's ClientLevel: the client's copy of a level (client side), holding entity twins; local sounds and particles go to the client.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(true, dimension);
        this.minecraft = minecraft;
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : hostEntities()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    /**
     * Living twins are moved only by the server's state copied each tick (their AI and physics run on the
     * server); other twins, such as projectiles, also run their own client tick.
     */
    @Override protected boolean hostTicks(Entity e) { return !(e instanceof LivingEntity); }

    /** playLocalSound: played by this client's sound manager (and kept in the level's record). */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, distanceDelay);
        minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z, false));
    }

    /** addParticle: made by the provider registered for its type (and kept in the level's record). */
    @Override
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(type, x, y, z, dx, dy, dz);
        minecraft.f_91061_.m_107370_(type, x, y, z, dx, dy, dz);
    }
}
