/*
 * Sets up a network channel with a single client-to-server message asking the server to make the
 * sending player leap. `register()` has to run before `leap()` sends anything, so that the channel
 * knows the `Leap` message type.
 */
package vn.velvivex;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

final class ApaceAbilityNetwork {
    /**
     * The channel reports protocol version "1" and accepts only peers that also report "1", so
     * client and server must match.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("velvivex", "apace_abilities"),
            () -> "1",
            string -> "1".equals(string),
            string -> "1".equals(string)
    );

    static void register() {
        // The message ID is 0. `Leap` has no fields, so the encoder writes nothing and the decoder
        // just creates a new instance.
        CHANNEL.messageBuilder(Leap.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder((message, buffer) -> { })
                .decoder(buffer -> new Leap())
                .consumerMainThread((message, contextSupplier) -> {
                    // The handler runs on the main thread rather than the network thread. A null
                    // sender means there is no server player to act on, so nothing happens.
                    var player = contextSupplier.get().getSender();
                    if (player != null) {
                        VelvivexMod.leap(player);
                    }
                })
                .add();
    }

    static void leap() {
        CHANNEL.sendToServer(new Leap());
    }

    private record Leap() {
    }
}
