// Stand-in for Minecraft's ElytraItem: the elytra's item type (worn in the chest slot for fall flying).
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) { super(properties); }
}
