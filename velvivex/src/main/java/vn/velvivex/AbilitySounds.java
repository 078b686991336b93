/*
 * Registers the mod's sound events through a Forge DeferredRegister under the "velvivex"
 * namespace. Each entry's registry name matches the path of the ResourceLocation it creates, so
 * the name, the sound asset key and the id stay identical. Callers read the sounds with get().
 * That only works after the SOUNDS register has been attached to the mod event bus and
 * registration has run.
 */
package vn.velvivex;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Sound events of the mod. */
public final class AbilitySounds {
    /**
     * Every RegistryObject below is created from this register. A sound declared without going
     * through SOUNDS would never be registered.
     */
    static final DeferredRegister<net.minecraft.sounds.SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "velvivex");

    static final RegistryObject<net.minecraft.sounds.SoundEvent> STARTINV = SOUNDS.register("startinv",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation("velvivex", "startinv")));
    static final RegistryObject<net.minecraft.sounds.SoundEvent> ENDINV = SOUNDS.register("endinv",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation("velvivex", "endinv")));
    static final RegistryObject<net.minecraft.sounds.SoundEvent> SELECT = SOUNDS.register("select",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation("velvivex", "select")));
    static final RegistryObject<net.minecraft.sounds.SoundEvent> EVOLVE = SOUNDS.register("evolve",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation("velvivex", "evolve")));
    static final RegistryObject<net.minecraft.sounds.SoundEvent> Q = SOUNDS.register("q",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation("velvivex", "q")));
    /**
     * W has two variants: this one for non-Bruiser casts and W_BRUISER for branch 2, chosen in
     * BranchSkills.w.
     */
    static final RegistryObject<net.minecraft.sounds.SoundEvent> W = SOUNDS.register("w",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation("velvivex", "w")));
    /**
     * Kept as a separate event from W so the Bruiser cast can use its own asset while sharing the
     * same playback call in BranchSkills.w.
     */
    static final RegistryObject<net.minecraft.sounds.SoundEvent> W_BRUISER = SOUNDS.register("w_bruiser",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(
                    new ResourceLocation("velvivex", "w_bruiser")));
    /**
     * Plays on the bruiser E landing; a rename must still keep its asset key in step.
     */
    static final RegistryObject<net.minecraft.sounds.SoundEvent> E_BRUISER = SOUNDS.register("e_bruiser",
            () -> net.minecraft.sounds.SoundEvent.m_262824_(
                    new ResourceLocation("velvivex", "e_bruiser")));
}
