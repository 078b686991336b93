// Stand-in for Minecraft's CrossbowItem: the crossbow's item type (the mod tells ranged weapons apart by it).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
