// Stand-in for Minecraft's ArmorMaterials: the vanilla armor materials with their 1.20 defense values.
package net.minecraft.world.item;

/**
 * Unlike vanilla's, these materials hold no durability, enchantability, equip sound or repair
 * ingredient, only defense, toughness and knockback resistance.
 */
public enum ArmorMaterials implements ArmorMaterial {
    // defense for boots, leggings, chestplate, helmet
    LEATHER("leather", 1, 2, 3, 1, 0, 0),
    CHAIN("chainmail", 1, 4, 5, 2, 0, 0),
    IRON("iron", 2, 5, 6, 2, 0, 0),
    GOLD("gold", 1, 3, 5, 2, 0, 0),
    DIAMOND("diamond", 3, 6, 8, 3, 2, 0),
    TURTLE("turtle", 2, 5, 6, 2, 0, 0),
    NETHERITE("netherite", 3, 6, 8, 3, 3, 0.1F);

    private final String name;
    private final int boots, leggings, chestplate, helmet;
    private final float toughness, knockbackResistance;

    ArmorMaterials(String name, int boots, int leggings, int chestplate, int helmet, float toughness, float knockbackResistance) {
        this.name = name; this.boots = boots; this.leggings = leggings; this.chestplate = chestplate; this.helmet = helmet;
        this.toughness = toughness; this.knockbackResistance = knockbackResistance;
    }

    @Override public int m_7366_(ArmorItem.Type type) {
        return switch (type) { case BOOTS -> boots; case LEGGINGS -> leggings; case CHESTPLATE -> chestplate; case HELMET -> helmet; };
    }
    @Override public String m_6082_() { return name; }
    @Override public float m_6651_() { return toughness; }
    @Override public float m_6649_() { return knockbackResistance; }
}
