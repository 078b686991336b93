// Stand-in for Forge's IForgeRegistry: id <-> object lookups of one registry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation key);
    boolean containsKey(ResourceLocation key);
    boolean containsValue(V value);
    Collection<V> getValues();
    Set<ResourceLocation> getKeys();

    /** Host: puts an object under its id (vanilla objects on class init, mod entries at loading). Duplicate ids throw. */
    void register(ResourceLocation key, V value);
}
