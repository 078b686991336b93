// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod sends, registered under minecraft:<id>.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only six particle types are registered here, unlike Minecraft's ParticleTypes, which declares
 * every vanilla particle type.
 */
public final class ParticleTypes {
    /** DUST */
    public static final ParticleType<DustParticleOptions> f_123811_ = register("dust", new ParticleType<>(false));
    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>(false));
    /** MYCELIUM */
    public static final SimpleParticleType f_123757_ = register("mycelium", new SimpleParticleType(false));
    /** POOF */
    public static final SimpleParticleType f_123759_ = register("poof", new SimpleParticleType(false));
    /** PORTAL */
    public static final SimpleParticleType f_123760_ = register("portal", new SimpleParticleType(false));
    /** DRIPPING_OBSIDIAN_TEAR */
    public static final SimpleParticleType f_123786_ = register("dripping_obsidian_tear", new SimpleParticleType(false));

    private ParticleTypes() {}

    private static <T extends ParticleType<?>> T register(String id, T type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
}
