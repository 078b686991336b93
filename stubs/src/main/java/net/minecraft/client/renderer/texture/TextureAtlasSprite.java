// Stand-in for Minecraft's TextureAtlasSprite: one sprite of the particle atlas, known by its texture name.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) { this.name = name; }

    /** contents().name(): the sprite's texture name. */
    public ResourceLocation hostName() { return name; }

    @Override public String toString() { return "Sprite[" + name + "]"; }
}
