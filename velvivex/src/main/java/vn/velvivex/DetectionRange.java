/*
 * Raises a mob's follow-range attribute to 64 blocks for a short window after each touch. A
 * fixed-UUID modifier makes up the gap, and the mob's expiry game time is kept in a weak map. A
 * server tick sweep removes the modifier and the map entry once the mob is no longer alive or its
 * time has passed.
 */
package vn.velvivex;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Temporarily raises a touched mob's follow range to at least 64 blocks;
 * the modifier is removed 25 ticks after the last touch or when the mob dies.
 */
@Mod.EventBusSubscriber(modid = "velvivex")
public final class DetectionRange {
    /**
     * The fixed UUID lets the tick sweep find and remove exactly this modifier.
     */
    private static final UUID ID = UUID.fromString("6dc4c6d0-19f0-4c9a-83e6-85d65ca949c4");
    /**
     * Entries are keyed weakly by mob and hold the game time at which the boost ends.
     */
    private static final Map<Mob, Long> touched = new WeakHashMap<>();

    static void touch(Mob mob) {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        if (range == null) return;
        // The modifier is added only once and only below 64. A current value of 16 gets +48, and a
        // value already at or above 64 gets nothing.
        if (range.m_22111_(ID) == null && range.m_22135_() < 64.0D) {
            range.m_22118_(new AttributeModifier(ID, "Cocoon scent",
                    64.0D - range.m_22135_(), AttributeModifier.Operation.ADDITION));
        }
        // A repeat touch only pushes the expiry to now + 25 ticks and leaves the existing modifier
        // unchanged.
        touched.put(mob, mob.m_9236_().m_46467_() + 25L);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        touched.entrySet().removeIf(entry -> {
            Mob mob = entry.getKey();
            // A mob is kept while it is alive and the game time is still before its expiry.
            // Otherwise its modifier is removed and the entry is dropped.
            if (mob.m_6084_() && mob.m_9236_().m_46467_() < entry.getValue()) return false;
            AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
            if (range != null) range.m_22120_(ID);
            return true;
        });
    }
}
