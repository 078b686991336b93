// Stand-in for Forge's ForgeMod: Forge's own attributes (swim speed, step height addition), registered into ForgeRegistries.ATTRIBUTES.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    /** Host: the attribute objects themselves (every living entity has them). */
    public static final Attribute HOST_SWIM_SPEED = new RangedAttribute("forge.swim_speed", 1.0, 0.0, 1024.0).m_22084_(true);
    public static final Attribute HOST_STEP_HEIGHT_ADDITION = new RangedAttribute("forge.step_height", 0.0, -512.0, 512.0).m_22084_(true);
    public static final RegistryObject<Attribute> SWIM_SPEED = reg("swim_speed", HOST_SWIM_SPEED);
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = reg("step_height_addition", HOST_STEP_HEIGHT_ADDITION);

    /** Host: puts Forge's attributes back after a host reset took non-vanilla entries out of the registries. */
    public static void hostEnsureRegistered() {
        if (!ForgeRegistries.ATTRIBUTES.containsKey(SWIM_SPEED.getId())) ForgeRegistries.ATTRIBUTES.register(SWIM_SPEED.getId(), HOST_SWIM_SPEED);
        if (!ForgeRegistries.ATTRIBUTES.containsKey(STEP_HEIGHT_ADDITION.getId())) ForgeRegistries.ATTRIBUTES.register(STEP_HEIGHT_ADDITION.getId(), HOST_STEP_HEIGHT_ADDITION);
    }

    /**
     * Registers as soon as the class loads, unlike Forge, which defers it to the registry event.
     */
    private static RegistryObject<Attribute> reg(String id, Attribute attribute) {
        ResourceLocation name = new ResourceLocation("forge", id);
        ForgeRegistries.ATTRIBUTES.register(name, attribute);
        return RegistryObject.create(name, ForgeRegistries.ATTRIBUTES);
    }
}
