// Stand-in for Minecraft's RegistryAccess: the world's data-driven registries, whose entries are read from data/<ns>/<registry>/<id>.json.
package net.minecraft.core;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryAccess {
    /** Host: how an entry of a data registry is built from its JSON, by registry id (e.g. minecraft:damage_type). */
    public static final Map<ResourceLocation, BiFunction<ResourceLocation, JsonElement, Object>> hostFactories = new HashMap<>();
    /** Host: entries that exist without a JSON file (built-in vanilla entries), by registry id then entry id. */
    public static final Map<ResourceLocation, Map<ResourceLocation, Object>> hostBuiltIns = new HashMap<>();
    private final Map<ResourceKey<?>, Holder.Reference<?>> cache = new HashMap<>();

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> registry) {
        ResourceLocation registryId = registry.m_135782_();
        // Any registry id is accepted; vanilla registryOrThrow throws when the world has no such
        // registry.
        return key -> (Holder.Reference<E>) cache.computeIfAbsent(key, k -> new Holder.Reference<>((ResourceKey<Object>) k, load(registryId, k.m_135782_())));
    }

    private static Object load(ResourceLocation registry, ResourceLocation id) {
        Object builtIn = hostBuiltIns.getOrDefault(registry, Map.of()).get(id);
        if (builtIn != null) return builtIn;
        String folder = registry.m_135827_().equals("minecraft") ? registry.m_135815_() : registry.m_135827_() + "/" + registry.m_135815_();
        List<JsonElement> files = host.DataPacks.json("data/" + id.m_135827_() + "/" + folder + "/" + id.m_135815_() + ".json");
        var factory = hostFactories.get(registry);
        if (files.isEmpty() || factory == null) throw new IllegalStateException("Missing key in ResourceKey[minecraft:root / " + registry + "]: " + id);
        return factory.apply(id, files.get(files.size() - 1));
    }
}
