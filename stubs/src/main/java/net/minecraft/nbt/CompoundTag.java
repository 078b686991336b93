// Stand-in for Minecraft's CompoundTag: a string-keyed NBT map; missing or mistyped values read as 0, false, "" or an empty compound.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public CompoundTag() {}

    @Override public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public String m_7916_() { return toString(); }

    @Override
    public void hostWrite(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().hostWrite(out);
        }
        out.writeByte(0);
    }

    /** getAllKeys */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** size */
    public int m_128440_() { return tags.size(); }
    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }
    /** get */
    public Tag m_128423_(String key) { return tags.get(key); }
    /** put: returns the previous tag */
    public Tag m_128365_(String key, Tag tag) {
        // Minecraft throws IllegalArgumentException for a null tag; this stub throws
        // NullPointerException.
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }
    /** remove */
    public void m_128473_(String key) { tags.remove(key); }
    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** contains(key, type); type 99 means any number */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        return t.m_7060_() == type || type == 99 && t instanceof NumericTag;
    }

    private void number(String key, int id, Number value) { tags.put(key, NumericTag.hostOf((byte) id, value)); }
    private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }

    /** putByte, putShort, putInt, putLong, putFloat, putDouble, putBoolean, putString */
    public void m_128344_(String key, byte v) { number(key, 1, v); }
    public void m_128376_(String key, short v) { number(key, 2, v); }
    public void m_128405_(String key, int v) { number(key, 3, v); }
    public void m_128356_(String key, long v) { number(key, 4, v); }
    public void m_128350_(String key, float v) { number(key, 5, v); }
    public void m_128347_(String key, double v) { number(key, 6, v); }
    public void m_128379_(String key, boolean v) { number(key, 1, (byte) (v ? 1 : 0)); }
    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    /** getByte, getShort, getInt, getLong, getFloat, getDouble, getBoolean, getString */
    public byte m_128445_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7063_(); }
    public short m_128448_(String key) { NumericTag n = number(key); return n == null ? 0 : (short) n.m_7047_(); }
    public int m_128451_(String key) { NumericTag n = number(key); return n == null ? 0 : n.m_7047_(); }
    public long m_128454_(String key) { NumericTag n = number(key); return n == null ? 0L : n.m_7046_(); }
    public float m_128457_(String key) { NumericTag n = number(key); return n == null ? 0F : n.m_7057_(); }
    public double m_128459_(String key) { NumericTag n = number(key); return n == null ? 0D : n.m_7061_(); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    /** getCompound: the stored compound itself (changes show), or a new empty one that is not stored. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList(key, element type): the stored list when its elements have that type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    /** putUUID, getUUID, hasUUID: a UUID is four ints, most significant first. */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag a) || a.m_128648_().length != 4)
            throw new IllegalArgumentException("Could not retrieve UUID from " + key);
        int[] v = a.m_128648_();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4; }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return "{" + String.join(",", tags.entrySet().stream().sorted(Map.Entry.comparingByKey()).map(e -> e.getKey() + ":" + e.getValue()).toList()) + "}"; }
}
