// Stand-in for the game itself: boots Forge's loading, the server world and the single-player client, then runs ticks and commands.
package host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.github.apace100.apoli.component.PowerHolderComponent;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Host {
    /** The origin the start gives its player: the one that holds velvivex:body. */
    public static final ResourceLocation ORIGIN = new ResourceLocation("velvivex", "velvivex");
    private static MinecraftServer server;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static ServerPlayer player;
    private static Minecraft client;
    private static boolean onClient;

    private Host() {}

    /** Loads the mod as Forge does, builds the world with one player of the given origin (null: none) and, for a client, its client. */
    public static ServerPlayer start(Dist side, ResourceLocation origin) {
        stop();
        ModLoader.load(side);
        Companions.register();
        server = new MinecraftServer();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        player = join("Dev", origin);
        if (side == Dist.CLIENT) {
            client = ClientGame.start(server, player);
            player.hostClient = client;
        }
        return player;
    }

    /** A player joins the overworld at the origin's spawn; any player already there starts tracking it. */
    public static ServerPlayer join(String name, ResourceLocation origin) {
        ServerLevel level = server.m_129783_();
        ServerPlayer joined = new ServerPlayer(server, level, name);
        joined.m_6034_(0.5, 0, 0.5);
        if (origin != null) PowerHolderComponent.hostSetOrigin(joined, origin);
        server.hostAddPlayer(joined);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
        for (ServerPlayer other : server.hostPlayers())
            if (other != joined) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, joined));
        return joined;
    }

    public static void stop() {
        if (client != null) ClientGame.stop();
        server = null; dispatcher = null; player = null; client = null;
        PowerHolderComponent.hostReset();
        ModLoader.reset();
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.hostTick();
            if (client != null) ClientGame.afterServerTick();
        }
    }

    /** Runs one command line (without or with its slash) as the player at the given permission level; returns the feedback. */
    public static List<String> command(ServerPlayer as, int permission, String line) {
        String text = line.startsWith("/") ? line.substring(1) : line;
        CommandSourceStack source = new CommandSourceStack(as, permission);
        try {
            // The vanilla commands here bypass the dispatcher and ignore the permission level,
            // unlike the game, where they need level 2.
            if (!vanilla(as, text.trim().split("\\s+"), source)) dispatcher.execute(text, source);
        } catch (CommandSyntaxException | RuntimeException e) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_(String.valueOf(e.getMessage())));
        }
        return source.hostFeedback;
    }

    /** The few vanilla commands a user needs to set a scene: summon, tp, give, kill and time set. */
    private static boolean vanilla(ServerPlayer as, String[] a, CommandSourceStack source) {
        ServerLevel level = (ServerLevel) as.m_9236_();
        switch (a[0]) {
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id(a[1]));
                if (type == null) throw new IllegalArgumentException("Unknown entity: " + a[1]);
                Entity e = type.m_20615_(level);
                e.m_6034_(a.length > 4 ? coord(a[2], as.m_20185_()) : as.m_20185_(), a.length > 4 ? coord(a[3], as.m_20186_()) : as.m_20186_(), a.length > 4 ? coord(a[4], as.m_20189_()) : as.m_20189_());
                level.m_7967_(e);
                source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Summoned new " + a[1]), true);
            }
            case "tp" -> {
                as.m_6034_(coord(a[1], as.m_20185_()), coord(a[2], as.m_20186_()), coord(a[3], as.m_20189_()));
                source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Teleported " + as.m_7755_().getString()), true);
            }
            // This takes "give <item> [count]" with no target, unlike vanilla, which expects a
            // target before the item.
            case "give" -> {
                var item = ForgeRegistries.ITEMS.getValue(id(a[1]));
                if (item == null) throw new IllegalArgumentException("Unknown item: " + a[1]);
                int count = a.length > 2 ? Integer.parseInt(a[2]) : 1;
                as.m_150109_().m_36054_(new ItemStack(item, count));
                source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Gave " + count + " " + a[1]), true);
            }
            // A named argument here is an entity type id that matches only non-players, unlike
            // vanilla, which reads a selector or a player name.
            case "kill" -> {
                List<LivingEntity> victims = new ArrayList<>();
                if (a.length == 1) victims.add(as);
                else for (Entity e : level.hostEntities())
                    if (e instanceof LivingEntity l && !(e instanceof Player) && id(a[1]).equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))) victims.add(l);
                for (LivingEntity l : victims) l.m_6074_();
                source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Killed " + victims.size()), true);
            }
            case "time" -> {
                // The second word is never read, so "time add 100" sets the time to 100, unlike
                // vanilla, which adds it.
                long time = switch (a[2]) { case "day" -> 1000; case "night" -> 13000; default -> Long.parseLong(a[2]); };
                for (ServerLevel l : server.hostLevels()) l.hostSetDayTime(time);
                source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Set the time to " + time), true);
            }
            default -> { return false; }
        }
        return true;
    }

    private static ResourceLocation id(String text) { return new ResourceLocation(text.contains(":") ? text : "minecraft:" + text); }
    private static double coord(String text, double relative) { return text.startsWith("~") ? relative + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0) : Double.parseDouble(text); }

    public static MinecraftServer server() { return server; }
    public static ServerPlayer player() { return player; }
    public static CommandDispatcher<CommandSourceStack> dispatcher() { return dispatcher; }

    /** The client that runs for this server player, or null (a second player has none). */
    public static Minecraft clientOf(ServerPlayer p) { return p == null ? null : (Minecraft) p.hostClient; }

    /** The server body of a client's local player: the server player with the same UUID. */
    public static ServerPlayer serverPlayerOf(Object localPlayer) {
        if (server == null || !(localPlayer instanceof Entity e)) return null;
        for (ServerPlayer p : server.hostPlayers()) if (p.m_20148_().equals(e.m_20148_())) return p;
        return null;
    }

    /** Whether the running code is the client's half of the game. */
    public static boolean onClient() { return onClient; }

    /** Runs work as the client's main thread would. */
    public static void onClient(Runnable work) {
        boolean was = onClient; onClient = true;
        try { work.run(); } finally { onClient = was; }
    }

    /** Runs work as the server's main thread would (a message a client sent to the server). */
    public static void onServer(Runnable work) {
        boolean was = onClient; onClient = false;
        try { work.run(); } finally { onClient = was; }
    }

    /** Particles that a server level sends reach the client of each player in that level. */
    public static void onParticles(ServerLevel level, ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (client != null && player.m_9236_() == level) onClient(() -> ClientGame.spawnParticles(type, x, y, z, count, dx, dy, dz, speed));
    }
}
