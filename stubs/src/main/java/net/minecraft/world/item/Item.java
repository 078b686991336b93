// Stand-in for Minecraft's Item: an item type with its stack size and food; its id is its key in ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final int maxStackSize;
    private final FoodProperties food;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; this.food = properties.food; }

    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    /** getFoodProperties */
    public FoodProperties m_41473_() { return food; }
    /** getFoodProperties(stack, entity) (Forge) */
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) { return m_41473_(); }

    @Override public String toString() {
        var id = ForgeRegistries.ITEMS.getKey(this);
        return id == null ? super.toString() : id.m_135815_();
    }

    /**
     * The durability value is ignored here; the game stores it as max damage.
     */
    public static class Properties {
        int maxStackSize = 64;
        FoodProperties food;

        /** stacksTo */
        public Properties m_41487_(int size) { maxStackSize = size; return this; }
        /** durability: damageable items stack to one */
        public Properties m_41503_(int durability) { maxStackSize = 1; return this; }
        /** food */
        public Properties m_41489_(FoodProperties food) { this.food = food; return this; }
    }
}
