// Stand-in for Minecraft's EnchantmentHelper: reads a stack's enchantments from its "Enchantments" tag list.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** getEnchantments: registered enchantments only, in tag order, with their levels */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        // Reads only "Enchantments"; the game reads an enchanted book's "StoredEnchantments"
        // instead.
        ListTag list = tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            String id = entry.m_128461_("id");
            if (id.isEmpty()) continue;
            Enchantment e = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id));
            if (e != null) out.put(e, entry.m_128451_("lvl"));
        }
        return out;
    }
}
