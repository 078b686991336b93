// Stand-in for Forge's NetworkEvent: the Context a message handler gets (direction, sending player, main-thread work).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** Host: a context for a message arriving in this direction; the sender only for messages to the server. */
        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }

        public NetworkDirection getDirection() { return direction; }

        /** The player who sent a message to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** The host runs everything on the one main thread, so the work runs now, as Forge does when already on that thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }
        public boolean getPacketHandled() { return packetHandled; }
    }
}
