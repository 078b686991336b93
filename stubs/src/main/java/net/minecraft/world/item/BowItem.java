// Stand-in for Minecraft's BowItem: the bow's item type (the mod tells ranged weapons apart by it).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
