// Stand-in for Minecraft's ShieldItem: the shield's item type.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
