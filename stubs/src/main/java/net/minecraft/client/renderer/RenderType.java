// Stand-in for Minecraft's RenderType: a named render state, keyed by its texture; one value per (name, texture).
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final Map<String, RenderType> VALUES = new ConcurrentHashMap<>();
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    private static RenderType of(String name, ResourceLocation texture) {
        return VALUES.computeIfAbsent(name + "|" + texture, k -> new RenderType(name, texture));
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }
    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) { return of("entity_translucent", texture); }
    /** lightning (untextured, translucent, coloured vertices) */
    public static RenderType m_110502_() { return of("lightning", null); }

    /** Host: the render type's name, e.g. "entity_translucent". */
    public String hostName() { return name; }
    /** Host: the texture it draws with (null when untextured). */
    public ResourceLocation hostTexture() { return texture; }

    @Override public String toString() { return "RenderType[" + name + (texture == null ? "" : ":" + texture) + "]"; }
    @Override public boolean equals(Object o) { return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture); }
    @Override public int hashCode() { return Objects.hash(name, texture); }
}
