// Stand-in for Minecraft's Enchantment: an enchantment type, known by its key in ForgeRegistries.ENCHANTMENTS.
package net.minecraft.world.item.enchantment;

import net.minecraftforge.registries.ForgeRegistries;

public class Enchantment {
    /** Host: an enchantment to register under its id (ForgeRegistries.ENCHANTMENTS.register). */
    public Enchantment() {}

    @Override public String toString() { return "Enchantment{" + ForgeRegistries.ENCHANTMENTS.getKey(this) + "}"; }
}
