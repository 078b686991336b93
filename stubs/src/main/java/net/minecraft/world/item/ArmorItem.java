// Stand-in for Minecraft's ArmorItem: a piece of armor of a material for one slot; its defense comes from the material.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        // Sets no durability, unlike the game's ArmorItem.
        super(properties.m_41487_(1));
        this.material = material; this.type = type;
    }

    /** getDefense */
    public int m_40404_() { return material.m_7366_(type); }
    /** getType */
    public Type m_266204_() { return type; }

    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS
    }
}
