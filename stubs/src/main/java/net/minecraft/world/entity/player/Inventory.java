// Stand-in for net.minecraft.world.entity.player.Inventory: 36 item slots, armor, offhand, the selected slot; add merges then fills.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));  // items
    public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));   // armor
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));   // offhand
    public int f_35977_;                                                                                  // selected
    public final Player f_35978_;

    public Inventory(Player player) { f_35978_ = player; }

    public ItemStack m_36056_() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /** add: merges into stacks of the same item, then into free slots; true when any of it went in (creative keeps none left). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Merges in slot order only; vanilla tries the selected slot and the offhand first.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack slot = f_35974_.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, stack) && slot.m_41613_() < slot.m_41741_()) {
                int move = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                slot.m_41769_(move); stack.m_41774_(move);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack put = stack.m_41777_(); put.m_41764_(move);
                f_35974_.set(i, put); stack.m_41774_(move);
            }
        }
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) { stack.m_41764_(0); return true; }
        return stack.m_41613_() < before;
    }

    /** Host: every stack held, main slots first. */
    public List<ItemStack> hostAll() { List<ItemStack> all = new ArrayList<>(f_35974_); all.addAll(f_35975_); all.addAll(f_35976_); return all; }

    void hostCopyFrom(Inventory o) {
        for (int i = 0; i < 36; i++) f_35974_.set(i, o.f_35974_.get(i).m_41777_());
        for (int i = 0; i < 4; i++) f_35975_.set(i, o.f_35975_.get(i).m_41777_());
        f_35976_.set(0, o.f_35976_.get(0).m_41777_());
        f_35977_ = o.f_35977_;
    }
}
