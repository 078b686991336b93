// Stand-in for Minecraft's Holder: a registry value with its key; tag membership comes from the data packs.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    /** direct: a holder of a value outside any registry, which is in no tag. */
    static <T> Holder<T> m_205709_(T value) { return new Direct<>(value); }

    class Direct<T> implements Holder<T> {
        private final T value;

        Direct(T value) { this.value = value; }

        @Override public T m_203334_() { return value; }
        @Override public boolean m_203656_(TagKey<T> tag) { return false; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        /** Host: a holder of a registered value under its key. */
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }
        @Override public T m_203334_() { return value; }
        @Override public boolean m_203656_(TagKey<T> tag) { return tag.hostContains(key.m_135782_()); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
