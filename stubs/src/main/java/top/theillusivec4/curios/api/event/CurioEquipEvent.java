// Stand-in for Curios' CurioEquipEvent: posted before a stack goes into a curio slot; DENY refuses it, ALLOW forces it.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import top.theillusivec4.curios.api.SlotContext;

@Event.HasResult
public class CurioEquipEvent extends LivingEvent {
    private final ItemStack stack;
    private final SlotContext slotContext;

    public CurioEquipEvent(ItemStack stack, SlotContext slotContext) {
        super(slotContext.entity());
        this.stack = stack;
        this.slotContext = slotContext;
    }

    public ItemStack getStack() { return stack; }

    public SlotContext getSlotContext() { return slotContext; }
}
