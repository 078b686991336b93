// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag; tag checks read the item tags of the data packs.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /** getItem (air when empty) */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }
    /** setCount */
    public void m_41764_(int count) { this.count = count; }
    /** grow */
    public void m_41769_(int by) { m_41764_(count + by); }
    /** shrink */
    public void m_41774_(int by) { m_41769_(-by); }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }
    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }
    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    /** is(TagKey): the item's id is in the data packs' item tag */
    public boolean m_204117_(TagKey<Item> key) { return key.hostContains(ForgeRegistries.ITEMS.getKey(m_41720_())); }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag); }
    /** getFoodProperties(entity) (Forge) */
    public FoodProperties getFoodProperties(LivingEntity entity) { return m_41720_().getFoodProperties(this, entity); }

    /** getTag (null when none) */
    public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /** enchant: appended to the "Enchantments" list as {id, lvl}, as vanilla stores it */
    public void m_41663_(Enchantment enchantment, int level) {
        ListTag list = m_41784_().m_128437_("Enchantments", 10);
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        entry.m_128376_("lvl", (short) level);
        list.add(entry);
        m_41784_().m_128365_("Enchantments", list);
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
