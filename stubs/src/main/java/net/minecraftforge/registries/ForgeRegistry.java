// Stand-in for Forge's ForgeRegistry: an insertion-ordered two-way map of ids and objects.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(String name) { key = ResourceKey.m_135788_(new ResourceLocation("minecraft", name)); }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    /**
     * Unregistered objects and unknown ids give null in this stub, unlike Forge, whose defaulted
     * registries such as items fall back to their default key and entry.
     */
    @Override public synchronized ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public synchronized V getValue(ResourceLocation id) { return byId.get(id); }
    @Override public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    @Override public synchronized boolean containsValue(V value) { return byValue.containsKey(value); }
    @Override public synchronized Collection<V> getValues() { return Collections.unmodifiableCollection(byId.values()); }
    @Override public synchronized Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Object " + value + " already registered as " + byValue.get(value));
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** Host: removes an entry (mod entries when the host boots again). */
    public synchronized void hostRemove(ResourceLocation id) {
        V value = byId.remove(id);
        if (value != null) byValue.remove(value);
    }
}
