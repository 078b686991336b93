// Stand-in for Minecraft's IntArrayTag: an int array NBT value (how UUIDs are stored).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    /** getAsIntArray */
    public int[] m_128648_() { return data; }

    @Override public byte m_7060_() { return 11; }
    @Override public Tag m_6426_() { return new IntArrayTag(data.clone()); }
    @Override public String m_7916_() { return toString(); }
    @Override public void hostWrite(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) out.writeInt(v);
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    /**
     * The text has a space after each comma (from Arrays.toString), unlike Minecraft's SNBT, which
     * separates the ints with a bare comma.
     */
    @Override public String toString() { return "[I;" + Arrays.toString(data).replace("[", "").replace("]", "") + "]"; }
}
