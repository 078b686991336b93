/*
 * Server-to-client channel for ability visuals, accepted only when both sides report protocol "7".
 * register binds four records to discriminators 0 to 3. Each record's write and read use the same
 * field order and encodings, because decoding is positional. On the server, sync sends a player
 * their own State and then broadcasts their Wings through appearance. tracking sends one player's
 * Wings to a single observer, and qAnimation and slash broadcast one-off effects. Client handlers
 * run on the main thread and forward to VisualClient, WingsLayer and QAnimationClient.
 */
package vn.velvivex;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class VisualNetwork {
    /**
     * The same string serves as version and both acceptance tests, so a peer reporting anything
     * else is refused. Changing any packet layout while keeping "7" would let peers with different
     * layouts misread each other.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("velvivex", "visuals"),
            () -> "7", "7"::equals, "7"::equals);

    public record QAnimation(UUID player) {
    }

    /**
     * target uses a fixed-width int while the other counters use var-ints; sync sends -1 for no
     * target.
     */
    public record State(boolean active, int q, int w, int e, int points, int target, int rank,
                        int qTotal, int wTotal, int eTotal) {
        static State read(FriendlyByteBuf buffer) {
            return new State(buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(),
                    buffer.m_130242_(), buffer.m_130242_(), buffer.readInt(), buffer.m_130242_(),
                    buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
        }

        void write(FriendlyByteBuf buffer) {
            buffer.writeBoolean(active);
            buffer.m_130130_(q);
            buffer.m_130130_(w);
            buffer.m_130130_(e);
            buffer.m_130130_(points);
            buffer.writeInt(target);
            buffer.m_130130_(rank);
            buffer.m_130130_(qTotal);
            buffer.m_130130_(wTotal);
            buffer.m_130130_(eTotal);
        }
    }

    public record Wings(UUID player, boolean active, int rank, int branch, boolean hidden,
                        int cocoon, long leapStart, long stealthStart) {
        /**
         * Reads the fields in exactly the order write emits them.
         */
        static Wings read(FriendlyByteBuf buffer) {
            return new Wings(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130242_(), buffer.m_130242_(),
            buffer.readBoolean(), buffer.m_130242_(), buffer.readLong(), buffer.readLong());
        }

        void write(FriendlyByteBuf buffer) {
            buffer.m_130077_(player);
            buffer.writeBoolean(active);
            buffer.m_130130_(rank);
            buffer.m_130130_(branch);
            buffer.writeBoolean(hidden);
            buffer.m_130130_(cocoon);
            buffer.writeLong(leapStart);
            buffer.writeLong(stealthStart);
        }
    }

    /**
     * Snapshot of one player's wing appearance. hidden is false and cocoon is 0 unless the player
     * is active and passes the m_6084_ check. Missing leap or stealth start tags become -100 and
     * -1.
     */
    static Wings wings(ServerPlayer player) {
        CompoundTag data = VelvivexMod.state(player);
        boolean active = VelvivexMod.active(player) && player.m_6084_();
        return new Wings(player.m_20148_(), active, data.m_128451_("eRank"), Evolution.branch(player),
                active && data.m_128471_("ghostActive"),
                active ? data.m_128451_("cocoon") : 0,
                data.m_128441_("wingLeapStart") ? data.m_128454_("wingLeapStart") : -100L,
                data.m_128441_("stealthStart") ? data.m_128454_("stealthStart") : -1L);
    }

    /**
     * Skips FakePlayer instances; real players go to everyone tracking them and to themselves.
     */
    static void appearance(ServerPlayer player) {
        if (!(player instanceof FakePlayer)) {
            CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), wings(player));
        }
    }

    /**
     * Sends the watched player's current wings to one observer only, leaving other clients' copies
     * untouched.
     */
    static void tracking(ServerPlayer observer, ServerPlayer watched) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> observer), wings(watched));
    }

    public record Slash(double x, double y, double z, float yaw, boolean isolated, boolean bruiser) {
        static Slash read(FriendlyByteBuf buffer) {
            return new Slash(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                    buffer.readFloat(), buffer.readBoolean(), buffer.readBoolean());
        }

        void write(FriendlyByteBuf buffer) {
            buffer.writeDouble(x);
            buffer.writeDouble(y);
            buffer.writeDouble(z);
            buffer.writeFloat(yaw);
            buffer.writeBoolean(isolated);
            buffer.writeBoolean(bruiser);
        }
    }

    /**
     * The handlers must be registered before any send on the channel. Each lambda runs only on the
     * client distribution, so the client classes are not touched on a dedicated server.
     */
    public static void register() {
        CHANNEL.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(State::write).decoder(State::read)
                .consumerMainThread((sync, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> VisualClient.accept(sync))).add();
        CHANNEL.messageBuilder(Slash.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Slash::write).decoder(Slash::read)
                .consumerMainThread((slash, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> VisualClient.slash(slash))).add();
        CHANNEL.messageBuilder(Wings.class, 2, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Wings::write).decoder(Wings::read)
                .consumerMainThread((wings, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> WingsLayer.accept(wings))).add();
        CHANNEL.messageBuilder(QAnimation.class, 3, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((animation, buffer) -> buffer.m_130077_(animation.player()))
                .decoder(buffer -> new QAnimation(buffer.m_130259_()))
                .consumerMainThread((animation, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> QAnimationClient.play(animation.player())))
                .add();
    }

    /**
     * Builds and sends the player's own State, then calls appearance, so every sync also
     * rebroadcasts Wings. The target id stays -1 unless a target lies within the branch's qRange
     * and is both permitted and isolated. Missing totals default to 600, 600 and 800.
     */
    static void sync(ServerPlayer player) {
        if (player instanceof FakePlayer) {
            return;
        }
        boolean active = VelvivexMod.active(player) && player.m_6084_();
        CompoundTag data = VelvivexMod.state(player);
        LivingEntity target = active ? VelvivexMod.target(player,
                GameplayConfig.form(Evolution.branch(player)).qRange.get()) : null;
        int id = -1;
        if (target != null && SkillDamage.permitted(player, target)
                && VelvivexMod.isolated(player, target)) {
            id = target.m_19879_();
        }
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new State(active,
                data.m_128451_("q"), data.m_128451_("w"), data.m_128451_("e"),
                data.m_128451_("flightPoints"), id, data.m_128451_("eRank"),
                data.m_128441_("qTotal") ? data.m_128451_("qTotal") : 600,
                data.m_128441_("wTotal") ? data.m_128451_("wTotal") : 600,
                data.m_128441_("eTotal") ? data.m_128451_("eTotal") : 800));
        appearance(player);
    }

    /**
     * Sends the owner's UUID to trackers and the owner so each client plays the Q animation for
     * that player.
     */
    static void qAnimation(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new QAnimation(player.m_20148_()));
    }

    /**
     * Reaches only players within 48 blocks of the origin in the same dimension. The packet
     * carries the owner's yaw, and bruiser is set when the branch is BRUISER.
     */
    static void slash(ServerPlayer player, Vec3 origin, boolean isolated) {
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        origin.f_82479_, origin.f_82480_, origin.f_82481_, 48,
                        player.m_9236_().m_46472_())),
                new Slash(origin.f_82479_, origin.f_82480_, origin.f_82481_, player.m_146908_(),
                        isolated, Evolution.branch(player) == EvolutionRules.BRUISER));
    }
}
