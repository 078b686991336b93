/*
 * Registers the "ichor" particle type in the velvivex namespace through a deferred register.
 */
package vn.velvivex;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class VoidParticles {
    /**
     * ICHOR resolves only after TYPES has been attached to an event bus.
     */
    public static final DeferredRegister<ParticleType<?>> TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "velvivex");
    public static final RegistryObject<SimpleParticleType> ICHOR = TYPES.register("ichor",
            () -> new SimpleParticleType(false));
}
