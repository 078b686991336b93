/*
 * Boots the host game for tests and tears it down again. Each start first points the
 * host.configdir system property at a new temporary directory, so every boot reads its configs
 * from an empty folder or from one freshly written with a server TOML. stop both stops the host
 * and empties ModLoader.ABSENT, so a mod marked absent in one test is present again in the next.
 * The other helpers run commands at permission level 4, place a vanilla entity into the player's
 * level, and read back the level and the current config folder.
 */
package vn.velvivex;

import host.Host;
import host.ModLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;

/** Boots the game through the host stand-in as the launcher does, each test in a fresh config folder. */
final class Boot {
    private Boot() {}

    static ServerPlayer server() { return start(Dist.DEDICATED_SERVER, Host.ORIGIN); }
    static ServerPlayer client() { return start(Dist.CLIENT, Host.ORIGIN); }

    static ServerPlayer start(Dist side, ResourceLocation origin) {
        try {
            // The property is set before Host.start so that this boot sees the new folder; an
            // IOException from creating the folder is rethrown unchecked.
            System.setProperty("host.configdir", Files.createTempDirectory("velvivex-config").toString());
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        return Host.start(side, origin);
    }

    /** Boots a client whose config folder holds this velvivex-server.toml. */
    static ServerPlayer withServerConfig(String toml) {
        try {
            Path dir = Files.createTempDirectory("velvivex-config");
            Files.writeString(dir.resolve("velvivex-server.toml"), toml);
            System.setProperty("host.configdir", dir.toString());
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        return Host.start(Dist.CLIENT, Host.ORIGIN);
    }

    static void stop() { Host.stop(); ModLoader.ABSENT.clear(); }

    static List<String> run(ServerPlayer player, String command) { return Host.command(player, 4, command); }

    /** Summons a vanilla entity by id at a position and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Entity> T summon(ServerPlayer near, String id, double x, double y, double z) {
        // The id is always looked up in the minecraft namespace. The cast on return is unchecked,
        // so a caller that picks the wrong T fails only where it uses the result.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", id));
        Entity e = type.m_20615_(near.m_9236_());
        e.m_6034_(x, y, z);
        near.m_9236_().m_7967_(e);
        return (T) e;
    }

    static ServerLevel level(ServerPlayer player) { return (ServerLevel) player.m_9236_(); }

    static Path configDir() { return Path.of(System.getProperty("host.configdir")); }
}
