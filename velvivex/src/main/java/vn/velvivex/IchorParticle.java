/*
 * Particle whose constructor copies the given direction into its velocity fields, sets several
 * fixed and randomised fields, and picks its sprite from the supplied set. After each parent tick
 * it removes itself once f_107218_ is set.
 */
package vn.velvivex;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

final class IchorParticle extends TextureSheetParticle {
    IchorParticle(ClientLevel level, double x, double y, double z,
                  double dirX, double dirY, double dirZ, SpriteSet sprites) {
        super(level, x, y, z);
        this.f_107215_ = dirX;
        this.f_107216_ = dirY;
        this.f_107217_ = dirZ;
        this.f_107226_ = 0.8F;
        this.f_172258_ = 0.98F;
        this.f_107219_ = true;
        // The random bound of 12 adds 0 to 11, giving f_107225_ a value from 24 to 35.
        this.f_107225_ = 24 + this.f_107223_.m_188503_(12);
        this.f_107663_ = 0.025F + this.f_107223_.m_188501_() * 0.02F;
        this.m_107253_(0.48F + f_107223_.m_188501_() * 0.15F, 0.12F, 0.7F);
        this.m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The check runs after super.m_5989_() so that the flag set during this tick removes the
        // particle in the same tick.
        if (this.f_107218_) {
            this.m_107274_();
        }
    }
}
