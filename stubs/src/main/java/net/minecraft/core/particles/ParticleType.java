// Stand-in for Minecraft's ParticleType: a kind of particle, registered in ForgeRegistries.PARTICLE_TYPES.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /** overrideLimiter: whether the particle shows past the client's particle limit (not modelled). */
    public ParticleType(boolean overrideLimiter) {}

    @Override public String toString() {
        var id = net.minecraftforge.registries.ForgeRegistries.PARTICLE_TYPES.getKey(this);
        return "ParticleType{" + id + "}";
    }
}
