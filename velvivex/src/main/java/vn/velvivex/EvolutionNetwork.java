/*
 * Carries evolution messages over one SimpleChannel. Selection and Action go from client to
 * server: Selection stores a passive mask through Passives.save, and Action either buys a passive
 * or goes to Evolution.request. View goes from server to client with a snapshot tag and an open
 * flag for EvolutionScreen.accept. register must run before save, request or sync sends anything.
 */
package vn.velvivex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class EvolutionNetwork {
    /**
     * Both sides report and accept only protocol "2", so a peer with another version fails the
     * check.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("velvivex", "evolution"), () -> "2", "2"::equals, "2"::equals);

    record View(CompoundTag data, boolean open) {}

    record Action(int value) {}

    record Selection(int mask) {}

    /**
     * The ids 0 to 2 are the wire ids, so both sides must register the same ids for each message
     * type.
     */
    static void register() {
        CHANNEL.messageBuilder(Selection.class, 2, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, out) -> out.m_130130_(message.mask())).decoder(in -> new Selection(in.m_130242_()))
                .consumerMainThread((message, context) -> {
                    // A message with no sender is ignored.
                    ServerPlayer player = context.get().getSender();
                    if (player != null) Passives.save(player, message.mask());
                }).add();
        CHANNEL.messageBuilder(View.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, out) -> {
                    out.m_130079_(message.data());
                    out.writeBoolean(message.open());
                }).decoder(in -> new View(in.m_130260_(), in.readBoolean()))
                .consumerMainThread((message, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> EvolutionScreen.accept(message))).add();
        CHANNEL.messageBuilder(Action.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, out) -> out.m_130130_(message.value())).decoder(in -> new Action(in.m_130242_()))
                .consumerMainThread((message, context) -> {
                    ServerPlayer player = context.get().getSender();
                    if (player == null) return;
                    // Value 7 is handled here and never reaches Evolution.request; every other
                    // value still has to pass allowed there.
                    if (message.value() == 7) Passives.buy(player);
                    else Evolution.request(player, message.value());
                }).add();
    }

    /**
     * Called on the client; the server handles it in the Selection consumer above.
     */
    static void save(int value) {
        CHANNEL.sendToServer(new Selection(value));
    }

    static void request(int action) {
        CHANNEL.sendToServer(new Action(action));
    }

    /**
     * Fake players are skipped. The tag is built fresh, so the client gets only the listed keys
     * plus rule summaries and the Q reach for the current branch, not the whole state. open is
     * true only when complete calls this.
     */
    static void sync(ServerPlayer player, boolean open) {
        if (player instanceof FakePlayer) return;
        CompoundTag data = new CompoundTag();
        data.m_128359_("serverRules1", GameplayConfig.summary(EvolutionRules.ASSASSIN));
        data.m_128359_("serverRules2", GameplayConfig.summary(EvolutionRules.BRUISER));
        data.m_128347_("qReach", GameplayConfig.form(Evolution.branch(player)).qRange.get());
        data.m_128379_("active", VelvivexMod.active(player));
        for (String key : new String[] {"branch", "assassinPoints", "bruiserPoints", "flightPoints", "eRank",
            "growth", "wRank", "hpRank", "cocoon"}) {
            data.m_128405_(key, VelvivexMod.state(player).m_128451_(key));
        }
        CompoundTag state = VelvivexMod.state(player);
        // Empty entries in Passives.KEYS are skipped.
        for (String key : Passives.KEYS) if (!key.isEmpty()) data.m_128405_(key, state.m_128451_(key));
        data.m_128356_("submergedMillis", state.m_128454_("submergedMillis"));
        data.m_128356_("sunMillis", state.m_128454_("sunMillis"));
        data.m_128405_("elders", state.m_128451_("elders"));
        data.m_128405_("passiveMask", state.m_128451_("passiveMask"));
        data.m_128405_("passivePoints", state.m_128451_("passivePoints"));
        data.m_128405_("unlocked", Passives.unlocked(state));
        data.m_128379_("disguised", Passives.disguised(player));
        // Sent only to this player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new View(data, open));
    }
}
