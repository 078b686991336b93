// Stand-in for Minecraft's TextureSheetParticle: a camera-facing quad particle drawn with one sprite of its sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
    /** quadSize */
    protected float f_107663_;
    /** sprite */
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    /** pickSprite: a random sprite of the set. */
    protected void m_108335_(SpriteSet sprites) { m_108337_(sprites.m_213979_(f_107223_)); }

    /** setSprite */
    protected void m_108337_(TextureAtlasSprite sprite) { this.f_108321_ = sprite; }

    /** Host: the sprite and quad size. */
    public TextureAtlasSprite hostSprite() { return f_108321_; }
    public float hostQuadSize() { return f_107663_; }
}
