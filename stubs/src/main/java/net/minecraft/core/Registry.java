// Stand-in for Minecraft's Registry: lookup of holders by key in a (data-driven) registry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Registry<T> {
    /** getHolderOrThrow: the entry with this key, or IllegalStateException when it is missing. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
