package vn.velvivex;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Gameplay effects. */
public final class AbilityEffects {
    /**
     * Effect ids are registered under the "velvivex" namespace, so renaming an id string orphans any
     * saved effect instance that uses it.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "velvivex");
    public static final RegistryObject<MobEffect> GHOST = EFFECTS.register("ghost", () -> new MobEffect(
            MobEffectCategory.HARMFUL, 0xA76FD2) {});
    /**
     * Carries a fixed -20% MULTIPLY_TOTAL modifier on the attribute it names, so it scales the
     * final value after every other modifier has been applied.
     */
    public static final RegistryObject<MobEffect> HINDERED = EFFECTS.register("hindered", () -> new MobEffect(
            MobEffectCategory.HARMFUL, 0x8957AB) {{
        // The UUID identifies this modifier on the entity and must stay stable and distinct from
        // other modifiers on the same attribute.
        m_19472_(Attributes.f_22279_, "bc9ae3fd-1b13-4320-b960-9a818b5d528a", -0.20,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }});
}
