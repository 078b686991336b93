// Stand-in for Forge's PacketDistributor: resolves a target (player, trackers, nearby, all, server) to the players it reaches.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /** Horizontal tracking distance: the default view distance of 10 chunks less one, as the chunk map uses. */
    static final double TRACKING_RANGE = 9 * 16;

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, p) -> List.of(p.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>((server, e) -> trackers(server, e.get(), false), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>((server, e) -> trackers(server, e.get(), true), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>((server, t) -> near(server, t.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>((server, d) -> inDimension(server, d.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((server, v) -> players(server), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>((server, v) -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> resolve;
    private final NetworkDirection direction;

    private PacketDistributor(BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> resolve, NetworkDirection direction) {
        this.resolve = resolve; this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(this, input); }
    public PacketTarget noArg() { return new PacketTarget(this, () -> null); }

    private static List<ServerPlayer> players(MinecraftServer server) { return server == null ? List.of() : new ArrayList<>(server.hostPlayers()); }

    /**
     * Trackers are the players in the same level within TRACKING_RANGE blocks horizontally. For
     * example, a player 100 blocks east and 100 north is about 141 blocks away, which is within
     * 144, so it counts. Forge instead sends to the players the chunk map really tracks the entity
     * for, which depends on the entity type's tracking range, not on one fixed distance.
     */
    private static List<ServerPlayer> trackers(MinecraftServer server, Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players(server)) {
            if (p == entity) { if (self) out.add(p); continue; }
            double dx = p.m_20185_() - entity.m_20185_(), dz = p.m_20189_() - entity.m_20189_();
            if (p.m_9236_() == entity.m_9236_() && dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE) out.add(p);
        }
        if (self && entity instanceof ServerPlayer sp && !out.contains(sp)) out.add(sp);
        return out;
    }

    private static List<ServerPlayer> near(MinecraftServer server, TargetPoint t) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players(server)) {
            if (p == t.excluded || !p.m_9236_().m_46472_().equals(t.dim)) continue;
            double dx = t.x - p.m_20185_(), dy = t.y - p.m_20186_(), dz = t.z - p.m_20189_();
            if (dx * dx + dy * dy + dz * dz < t.r2) out.add(p);
        }
        return out;
    }

    private static List<ServerPlayer> inDimension(MinecraftServer server, ResourceKey<Level> dim) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players(server)) if (p.m_9236_().m_46472_().equals(dim)) out.add(p);
        return out;
    }

    public static final class TargetPoint {
        private final ServerPlayer excluded;
        public final double x, y, z, r2;
        public final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded; this.x = x; this.y = y; this.z = z; this.r2 = r2; this.dim = dim;
        }

        /** A point with radius r (kept squared, as Forge does). */
        public TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) { this(null, x, y, z, r * r, dim); }
    }

    public static final class PacketTarget {
        private final PacketDistributor<?> distributor;
        private final Supplier<?> input;

        <T> PacketTarget(PacketDistributor<T> distributor, Supplier<T> input) { this.distributor = distributor; this.input = input; }

        public NetworkDirection getDirection() { return distributor.direction; }

        /** Host: the server players this target reaches now. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public List<ServerPlayer> hostPlayers() { return (List<ServerPlayer>) ((BiFunction) distributor.resolve).apply(host.Host.server(), input); }
    }
}
