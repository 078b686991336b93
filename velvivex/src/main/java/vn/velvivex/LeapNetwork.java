/*
 * Defines a client-bound message carrying three doubles and sends it to a single player, and the
 * receiving client hands the decoded message to ClientSetup.launch on its main thread. Call
 * register before launch, because the message type is only added to the channel there.
 */
package vn.velvivex;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Sends server-computed launch velocities to the affected client. */
public final class LeapNetwork {
    /**
     * Both sides report version 1 and accept only an exact match, so a peer with another version
     * is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("velvivex", "movement"), () -> "1", "1"::equals, "1"::equals);

    public record Launch(double x, double y, double z) {
        static Launch read(FriendlyByteBuf buf) {
            // Reads x, y and z in the order write emits them, for 24 bytes in total.
            return new Launch(buf.readDouble(), buf.readDouble(), buf.readDouble());
        }

        void write(FriendlyByteBuf buf) {
            buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z);
        }
    }

    public static void register() {
        CHANNEL.messageBuilder(Launch.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(Launch::write).decoder(Launch::read)
                .consumerMainThread((packet, supplier) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> ClientSetup.launch(packet)))
                .add();
    }

    static void launch(ServerPlayer player, Vec3 velocity) {
        // Fake players are skipped, so no packet is sent for them.
        if (!(player instanceof FakePlayer)) {
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new Launch(velocity.f_82479_, velocity.f_82480_, velocity.f_82481_));
        }
    }
}
