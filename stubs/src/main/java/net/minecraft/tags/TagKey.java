// Stand-in for Minecraft's TagKey: a tag of one registry; members are read from data/<ns>/tags/<folder>/... by host.DataPacks.
package net.minecraft.tags;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    // Vanilla's tag folders: the five old registries use plural names, the others their registry path.
    private static final Map<String, String> LEGACY = Map.of("block", "blocks", "entity_type", "entity_types", "fluid", "fluids", "game_event", "game_events", "item", "items");

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Host: the folder under tags/ that holds this registry's tags. */
    public String hostFolder() {
        ResourceLocation id = registry.m_135782_();
        if (!id.m_135827_().equals("minecraft")) return id.m_135827_() + "/" + id.m_135815_();
        return LEGACY.getOrDefault(id.m_135815_(), id.m_135815_());
    }

    /** Host: whether the entry with this id is in the tag (nested tags and "replace" resolved). */
    public boolean hostContains(ResourceLocation id) { return id != null && host.DataPacks.tag(hostFolder(), location).contains(id); }
}
