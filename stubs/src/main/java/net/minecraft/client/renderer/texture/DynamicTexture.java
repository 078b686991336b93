// Stand-in for Minecraft's DynamicTexture: a texture whose pixels are a NativeImage held in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    /** getPixels */
    public NativeImage m_117991_() { return pixels; }
}
