// Stand-in for Minecraft's ArmorMaterial: an armor material's defense per piece, toughness and knockback resistance.
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getDefenseForType */
    int m_7366_(ArmorItem.Type type);
    /** getName */
    String m_6082_();
    /** getToughness */
    float m_6651_();
    /** getKnockbackResistance */
    float m_6649_();
}
