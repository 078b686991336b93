// Stand-in for Minecraft's TextureManager: registered textures by location (dynamic ones get "dynamic/<name>_<n>").
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    /** Host: every registered texture by its location. */
    public final Map<ResourceLocation, Object> hostTextures = new LinkedHashMap<>();
    private final Map<String, Integer> prefixes = new HashMap<>();

    /** register(String, DynamicTexture): a fresh location dynamic/<name>_<count>. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int count = prefixes.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + count);
        m_118495_(location, texture);
        return location;
    }

    /** register(ResourceLocation, texture) */
    public void m_118495_(ResourceLocation location, Object texture) { hostTextures.put(location, texture); }
}
