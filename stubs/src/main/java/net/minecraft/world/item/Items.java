// Stand-in for Minecraft's Items: the vanilla items the mod names and that tests and /give use, registered under minecraft:<id>.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_41852_ = item("air", new Item(new Item.Properties()));
    public static final Item f_41905_ = item("stone", new Item(new Item.Properties()));
    public static final Item f_42206_ = item("sunflower", new Item(new Item.Properties()));
    public static final Item f_151087_ = item("pointed_dripstone", new Item(new Item.Properties()));
    /**
     * Swords and the trident are plain items here, not vanilla's SwordItem and TridentItem, so
     * instanceof checks on those classes never match them.
     */
    public static final Item f_42383_ = item("iron_sword", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42388_ = item("diamond_sword", new Item(new Item.Properties().m_41503_(1561)));
    public static final Item f_42393_ = item("netherite_sword", new Item(new Item.Properties().m_41503_(2031)));
    public static final Item f_42411_ = item("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42717_ = item("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    public static final Item f_42713_ = item("trident", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42740_ = item("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    public static final Item f_42741_ = item("elytra", new ElytraItem(new Item.Properties().m_41503_(432)));
    public static final Item f_42468_ = armor("iron_helmet", ArmorMaterials.IRON, ArmorItem.Type.HELMET);
    public static final Item f_42469_ = armor("iron_chestplate", ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42470_ = armor("iron_leggings", ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS);
    public static final Item f_42471_ = armor("iron_boots", ArmorMaterials.IRON, ArmorItem.Type.BOOTS);
    public static final Item f_42472_ = armor("diamond_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42474_ = armor("diamond_leggings", ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
    public static final Item f_42475_ = armor("diamond_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);
    /**
     * Netherite pieces here are not fire resistant, unlike vanilla's, which survive fire and lava.
     */
    public static final Item f_42480_ = armor("netherite_helmet", ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET);
    public static final Item f_42481_ = armor("netherite_chestplate", ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42482_ = armor("netherite_leggings", ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS);
    public static final Item f_42483_ = armor("netherite_boots", ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS);
    public static final Item f_42579_ = food("beef", 3, 0.3F, true);
    public static final Item f_42580_ = food("cooked_beef", 8, 0.8F, true);
    public static final Item f_42485_ = food("porkchop", 3, 0.3F, true);
    public static final Item f_42486_ = food("cooked_porkchop", 8, 0.8F, true);
    /**
     * Raw chicken, rotten flesh, pufferfish and spider eye carry no status effects here, unlike
     * vanilla, where eating them can poison or cause hunger.
     */
    public static final Item f_42581_ = food("chicken", 2, 0.3F, true);
    public static final Item f_42582_ = food("cooked_chicken", 6, 0.6F, true);
    public static final Item f_42658_ = food("mutton", 2, 0.3F, true);
    public static final Item f_42697_ = food("rabbit", 3, 0.3F, true);
    public static final Item f_42583_ = food("rotten_flesh", 4, 0.1F, true);
    public static final Item f_42406_ = food("bread", 5, 0.6F, false);
    public static final Item f_42410_ = food("apple", 4, 0.3F, false);
    /**
     * The golden apple here gives no regeneration or absorption when eaten, unlike vanilla.
     */
    public static final Item f_42436_ = item("golden_apple", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    public static final Item f_42526_ = food("cod", 2, 0.1F, false);
    public static final Item f_42529_ = food("pufferfish", 1, 0.1F, false);
    public static final Item f_42591_ = food("spider_eye", 2, 0.8F, false);
    public static final Item f_42592_ = item("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item f_42545_ = item("ender_eye", new Item(new Item.Properties()));
    public static final Item f_42584_ = item("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42648_ = item("rabbit_foot", new Item(new Item.Properties()));
    public static final Item f_42747_ = item("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));

    private Items() {}

    private static Item item(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
    private static Item armor(String id, ArmorMaterial material, ArmorItem.Type type) {
        return item(id, new ArmorItem(material, type, new Item.Properties()));
    }
    private static Item food(String id, int nutrition, float saturation, boolean meat) {
        FoodProperties.Builder b = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
        if (meat) b.m_38757_();
        return item(id, new Item(new Item.Properties().m_41489_(b.m_38767_())));
    }
}
