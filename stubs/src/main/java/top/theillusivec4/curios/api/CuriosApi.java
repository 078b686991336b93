// Stand-in for Curios' CuriosApi: every player has a curio inventory ("back", "body", "charm"); equipping posts CurioEquipEvent.
package top.theillusivec4.curios.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.event.CurioEquipEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class CuriosApi {
    /** Slot types every player gets, with their slot counts. */
    public static final Map<String, Integer> HOST_SLOT_TYPES = new LinkedHashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    static {
        HOST_SLOT_TYPES.put("back", 1);
        HOST_SLOT_TYPES.put("body", 1);
        HOST_SLOT_TYPES.put("charm", 1);
    }

    private CuriosApi() {}

    /** The entity's curio inventory: present for players, empty for other entities. */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player)) return LazyOptional.empty();
        return LazyOptional.of(() -> {
            synchronized (INVENTORIES) {
                return INVENTORIES.computeIfAbsent(entity, e -> new ICuriosItemHandler(e, HOST_SLOT_TYPES));
            }
        });
    }

    /**
     * Host: equips {@code stack} into the first empty slot of type {@code slot}, as Curios does from its screen;
     * a CurioEquipEvent with result DENY refuses it. Returns whether the stack was equipped.
     */
    public static boolean hostEquip(LivingEntity entity, String slot, ItemStack stack) {
        boolean[] equipped = {false};
        getCuriosInventory(entity).ifPresent(inventory -> {
            ICurioStacksHandler handler = inventory.getCurios().get(slot);
            if (handler == null || stack.m_41619_()) return;
            for (int i = 0; i < handler.getSlots(); i++) {
                if (!handler.getStacks().getStackInSlot(i).m_41619_()) continue;
                CurioEquipEvent event = new CurioEquipEvent(stack, new SlotContext(slot, entity, i));
                MinecraftForge.EVENT_BUS.post(event);
                if (event.getResult() == Event.Result.DENY) return;
                handler.getStacks().setStackInSlot(i, stack);
                equipped[0] = true;
                return;
            }
        });
        return equipped[0];
    }
}
