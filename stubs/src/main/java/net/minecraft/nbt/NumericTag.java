// Stand-in for Minecraft's numeric NBT tags (byte, short, int, long, float, double) in one class keyed by type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    private NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    /** Host: a tag of type id (1 byte, 2 short, 3 int, 4 long, 5 float, 6 double). */
    public static NumericTag hostOf(byte id, Number value) { return new NumericTag(id, value); }

    @Override public byte m_7060_() { return id; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return value.toString(); }

    /** getAsLong, getAsInt, getAsByte, getAsFloat, getAsDouble */
    public long m_7046_() { return value.longValue(); }
    /**
     * Float and double values truncate toward zero here (-1.5 gives -1); Minecraft floors them,
     * giving -2.
     */
    public int m_7047_() { return value.intValue(); }
    public byte m_7063_() { return value.byteValue(); }
    public float m_7057_() { return value.floatValue(); }
    public double m_7061_() { return value.doubleValue(); }

    @Override
    public void hostWrite(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 2 -> out.writeShort(value.shortValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return 31 * id + value.hashCode(); }
    @Override public String toString() { return value + switch (id) { case 1 -> "b"; case 2 -> "s"; case 4 -> "L"; case 5 -> "f"; case 6 -> "d"; default -> ""; }; }
}
