// Stand-in for Minecraft's ParticleOptions: a particle to spawn (its type plus any parameters).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
