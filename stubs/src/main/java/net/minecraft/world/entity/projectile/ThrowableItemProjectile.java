// Stand-in for net.minecraft.world.entity.projectile.ThrowableItemProjectile: a throwable that shows an item (synched), its default item by default.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK = SynchedEntityData.m_135353_(ThrowableItemProjectile.class, EntityDataSerializers.f_135033_);

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) { super(type, x, y, z, level); }
    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) { super(type, shooter, level); }

    public void m_37446_(ItemStack stack) { f_19804_.m_135381_(DATA_ITEM_STACK, stack.m_41777_()); }
    protected abstract Item m_7881_();
    protected ItemStack m_37454_() { return f_19804_.m_135370_(DATA_ITEM_STACK); }
    public ItemStack m_7846_() { ItemStack stack = m_37454_(); return stack.m_41619_() ? new ItemStack(m_7881_()) : stack; }

    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_ITEM_STACK, ItemStack.f_41583_); }
    /**
     * Unlike vanilla, the shown item is neither written to nor read from the tag, so after a
     * reload it falls back to the default item.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); }
}
