// Stand-in for Minecraft's NBT Tag: a typed value with a copy and the binary form used by FriendlyByteBuf.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** getId: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** getAsString */
    String m_7916_();

    /** Host: the payload as NbtIo writes it. */
    void hostWrite(DataOutput out) throws IOException;

    /** Host: reads a payload of the given type, as NbtIo does (depth limited to 512). */
    static Tag hostRead(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        // Byte arrays (7) and long arrays (12) are rejected here; Minecraft reads both.
        switch (id) {
            case 1: return NumericTag.hostOf((byte) 1, in.readByte());
            case 2: return NumericTag.hostOf((byte) 2, in.readShort());
            case 3: return NumericTag.hostOf((byte) 3, in.readInt());
            case 4: return NumericTag.hostOf((byte) 4, in.readLong());
            case 5: return NumericTag.hostOf((byte) 5, in.readFloat());
            case 6: return NumericTag.hostOf((byte) 6, in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(hostRead(type, in, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte type; (type = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    tag.m_128365_(key, hostRead(type, in, depth + 1));
                }
                return tag;
            }
            case 11: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            default: throw new IOException("Unknown NBT tag type " + id);
        }
    }
}
