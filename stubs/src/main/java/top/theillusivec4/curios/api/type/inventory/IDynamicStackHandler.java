// Stand-in for Curios' IDynamicStackHandler: the stacks of one slot type (a fixed number of slots here).
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public class IDynamicStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public IDynamicStackHandler(int size) {
        stacks = new ItemStack[size];
        java.util.Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override public int getSlots() { return stacks.length; }

    @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack == null ? ItemStack.f_41583_ : stack; }
}
