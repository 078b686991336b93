// Stand-in for Minecraft's FriendlyByteBuf: Netty ByteBuf plus var-ints, UUIDs and NBT, as the mod's encoders and decoders use them.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    /** Host: the Netty buffer underneath. */
    public ByteBuf hostBuffer() { return source; }

    /** writeVarInt: 7 bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0, bytes = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << bytes++ * 7;
            if (bytes > 5) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) {
        source.writeLong(id.getMostSignificantBits());
        source.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }

    /** writeNbt: a named root compound as NbtIo writes it, or a single end byte for null. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) { source.writeByte(0); return this; }
        try (ByteBufOutputStream out = new ByteBufOutputStream(source)) {
            out.writeByte(10);
            out.writeUTF("");
            tag.hostWrite(out);
        } catch (IOException e) {
            // An IO failure surfaces here as UncheckedIOException, where Minecraft wraps it in
            // Netty's EncoderException.
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt: the compound, or null for an end byte. */
    public CompoundTag m_130260_() {
        int start = source.readerIndex();
        if (source.readByte() == 0) return null;
        source.readerIndex(start);
        // No size quota is applied here, unlike Minecraft's readNbt, which reads through an
        // NbtAccounter capped at 2097152 bytes; failures also surface as UncheckedIOException
        // rather than EncoderException.
        try (ByteBufInputStream in = new ByteBufInputStream(source)) {
            byte type = in.readByte();
            in.readUTF();
            if (type != 10) throw new IOException("Root tag must be a named compound tag");
            return (CompoundTag) Tag.hostRead(type, in, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public int readableBytes() { return source.readableBytes(); }
}
