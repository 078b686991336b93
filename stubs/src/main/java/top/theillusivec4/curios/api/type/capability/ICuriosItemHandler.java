// Stand-in for Curios' ICuriosItemHandler: an entity's curio inventory, by slot type, and all of it as one item handler.
package top.theillusivec4.curios.api.type.capability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public ICuriosItemHandler(LivingEntity wearer, Map<String, Integer> slotTypes) {
        slotTypes.forEach((id, size) -> curios.put(id, new ICurioStacksHandler(id, size)));
    }

    public Map<String, ICurioStacksHandler> getCurios() { return Collections.unmodifiableMap(curios); }

    /** Every curio slot of every type, in type order, as one handler (writes go to the underlying slot). */
    public IItemHandlerModifiable getEquippedCurios() {
        List<ICurioStacksHandler> handlers = new ArrayList<>(curios.values());
        return new IItemHandlerModifiable() {
            private ICurioStacksHandler handler(int[] slot) {
                for (ICurioStacksHandler h : handlers) {
                    if (slot[0] < h.getSlots()) return h;
                    slot[0] -= h.getSlots();
                }
                throw new IndexOutOfBoundsException("Curio slot out of range");
            }

            @Override public int getSlots() { return handlers.stream().mapToInt(ICurioStacksHandler::getSlots).sum(); }

            @Override public ItemStack getStackInSlot(int slot) {
                int[] s = {slot};
                return handler(s).getStacks().getStackInSlot(s[0]);
            }

            @Override public void setStackInSlot(int slot, ItemStack stack) {
                int[] s = {slot};
                handler(s).getStacks().setStackInSlot(s[0], stack);
            }
        };
    }
}
