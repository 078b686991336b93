// Stand-in for Apoli's PowerTypeRegistry: every power found under data/<ns>/powers/ on the classpath, by id.
package io.github.apace100.apoli.power;

import host.DataPacks;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class PowerTypeRegistry {
    private static Map<ResourceLocation, PowerType> powers;

    private PowerTypeRegistry() {}

    public static boolean contains(ResourceLocation id) { return all().containsKey(id); }

    public static PowerType get(ResourceLocation id) {
        PowerType type = all().get(id);
        if (type == null) throw new IllegalArgumentException("Could not get power type from id '" + id + "', as it was not registered!");
        return type;
    }

    private static synchronized Map<ResourceLocation, PowerType> all() {
        // Read once and kept for good; Apoli reloads its powers with the data packs.
        if (powers == null) {
            Map<ResourceLocation, PowerType> found = new LinkedHashMap<>();
            DataPacks.folder("powers").forEach((id, json) -> {
                // A file that is not an object with a "type" is skipped, as Apoli logs and skips it.
                if (json.isJsonObject() && json.getAsJsonObject().has("type")) found.put(id, new PowerType(id, json.getAsJsonObject()));
                else System.err.println("[apoli] There was a problem reading power file " + id + " (skipping): no power type");
            });
            powers = Collections.unmodifiableMap(found);
        }
        return powers;
    }
}
