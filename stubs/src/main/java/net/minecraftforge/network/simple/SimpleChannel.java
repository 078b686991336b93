// Stand-in for Forge's SimpleChannel: indexed messages, each sent as bytes through its own encoder and decoder, then handled on the receiving side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleChannel {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

    private record Codec<M>(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) { this.name = name; this.version = version; }

    public ResourceLocation hostName() { return name; }
    public String hostVersion() { return version; }

    /**
     * Messages are registered only through messageBuilder here, and sending is only by
     * sendToServer and send. Forge's SimpleChannel also has registerMessage, sendTo and reply.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) { return new MessageBuilder<>(this, type, index, null); }
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) { return new MessageBuilder<>(this, type, index, direction); }

    /** From the client: handled on the server with the client's server player as the sender. */
    public <M> void sendToServer(M message) {
        byte[] bytes = encode(message);
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.f_91074_ == null) throw new IllegalStateException("No client connection to send " + message.getClass().getName() + " on " + name);
        ServerPlayer sender = host.Host.serverPlayerOf(client.f_91074_);
        // When the client's player has no server player, the message is dropped silently. Forge
        // would write it to the client's connection instead.
        if (sender == null) return;
        host.Host.onServer(() -> receive(bytes, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender)));
    }

    /** To the players a target names; only those that have a client receive it. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        byte[] bytes = encode(message);
        for (ServerPlayer player : target.hostPlayers()) {
            // Target players with no client attached are skipped, where Forge sends to every
            // target player's connection.
            if (host.Host.clientOf(player) == null) continue;
            host.Host.onClient(() -> receive(bytes, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
        }
    }

    /** Encodes as Forge's indexed codec does: the index byte, then the message's own encoder. */
    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index & 0xff);
        if (codec.encoder != null) codec.encoder.accept(message, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.hostBuffer().readBytes(bytes);
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(byte[] bytes, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        int index = buf.readByte() & 0xff;
        Codec<M> codec = (Codec<M>) byIndex.get(index);
        if (codec == null) { LOGGER.error("Received invalid discriminator byte {} on channel {}", index, name); return; }
        if (codec.direction != null && codec.direction != context.getDirection()) {
            LOGGER.error("Received invalid message {} on channel {}", codec.type.getName(), name);
            return;
        }
        M message = codec.decoder == null ? null : codec.decoder.apply(buf);
        if (codec.consumer != null) codec.consumer.accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel; this.type = type; this.index = index; this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { consumer = handler; return this; }

        /** The handler runs as main-thread work, and the packet counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (index < 0 || index > 255) throw new IllegalArgumentException("Invalid discriminator " + index);
            Codec<M> codec = new Codec<>(type, index, direction, encoder, decoder, consumer);
            channel.byType.put(type, codec);
            channel.byIndex.put(index, codec);
        }
    }
}
