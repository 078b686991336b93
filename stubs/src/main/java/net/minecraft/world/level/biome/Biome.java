// Stand-in for Minecraft's Biome: a biome known by its id (its tags come from the data packs through its holder).
package net.minecraft.world.level.biome;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biome {
    private static final Map<ResourceLocation, Holder<Biome>> HOLDERS = new ConcurrentHashMap<>();
    private final ResourceLocation id;

    private Biome(ResourceLocation id) { this.id = id; }

    /** Host: the holder of the biome with this id (one per id). */
    public static Holder<Biome> hostHolder(ResourceLocation id) {
        return HOLDERS.computeIfAbsent(id, k -> new Holder.Reference<>(ResourceKey.m_135785_(Registries.f_256952_, k), new Biome(k)));
    }

    public ResourceLocation hostId() { return id; }
    @Override public String toString() { return "Biome{" + id + "}"; }
}
