// Stand-in for Minecraft's ResourceKey: an interned (registry id, location) pair.
package net.minecraft.resources;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final ConcurrentMap<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName; this.location = location;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> of(ResourceLocation registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + "/" + location, k -> new ResourceKey<>(registry, location));
    }

    /** create: the key of an entry in the given registry. */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return of(registry.location, location);
    }

    /** createRegistryKey: the key of a registry itself. */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) { return of(ROOT, location); }

    /** location */
    public ResourceLocation m_135782_() { return location; }
    /** registry */
    public ResourceLocation m_211136_() { return registryName; }
    /** isFor */
    public boolean m_135783_(ResourceKey<? extends Registry<?>> registry) { return registryName.equals(registry.location); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
