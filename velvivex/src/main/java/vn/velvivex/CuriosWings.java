/*
 * Keeps elytra-type items out of Curios slots for players VelvivexMod reports as active. An equip
 * listener denies the item when it is placed, and a sweep pulls any that are already equipped.
 * Pulled items go back to the main inventory, or are handed to the drop call if that fails.
 */
package vn.velvivex;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.IItemHandlerModifiable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioEquipEvent;

/** Keeps elytra-like items out of Curios slots for active players. */
public final class CuriosWings {
    @SubscribeEvent
    public void equip(CurioEquipEvent event) {
        if (event.getEntity() instanceof Player player && VelvivexMod.active(player)
                && NaturalWings.elytra(event.getStack())) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * If the player has no Curios inventory, nothing happens.
     */
    static void removeForbidden(Player player) {
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
            IItemHandlerModifiable slots = inventory.getEquippedCurios();
            for (int slot = 0; slot < slots.getSlots(); slot++) {
                ItemStack stack = slots.getStackInSlot(slot);
                if (NaturalWings.elytra(stack)) {
                    slots.setStackInSlot(slot, ItemStack.f_41583_);
                    // stack still holds the removed item after its slot is cleared. If the
                    // inventory add returns false, that stack goes to m_36176_.
                    if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
                }
            }
        });
    }

    public CuriosWings() {}
}
