/*
 * Controls natural wing flight through the caelus fall_flying attribute and removes elytra from
 * active players. tick() returns early when that attribute is not registered or the player lacks
 * it. Otherwise it keeps one modifier that grants flight when EvolutionRules.naturalFlight allows
 * it, and another that cancels flight for active players without it. For active players it then
 * clears elytra from the chest slot, strips Curios wings when that mod is loaded, and ends leaps
 * while gliding.
 */
package vn.velvivex;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class NaturalWings {
    /**
     * Fixed UUIDs let update() find and remove the same modifiers on every tick instead of
     * stacking new ones.
     */
    private static final UUID FLIGHT = UUID.fromString("526a27da-89a3-49c2-8fc1-5014cf0997f1");
    private static final UUID DENY = UUID.fromString("b1e0b787-fc30-4377-9534-038a575a9d94");

    static boolean unlocked(Player player) {
        CompoundTag n = VelvivexMod.state(player);
        return EvolutionRules.naturalFlight(VelvivexMod.active(player), player.m_6084_(), n.m_128451_("eRank"), n.m_128451_("cocoon"));
    }

    public static boolean elytra(ItemStack stack) {
        // The forge and velvivex elytra tags extend the check past vanilla elytra items.
        return stack.m_41720_() instanceof ElytraItem
                || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "elytra")))
                || stack.m_204117_(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("velvivex", "forbidden_elytra")));
    }

    static void tick(Player player) {
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("caelus", "fall_flying"));
        if (attribute == null) return;
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        boolean active = VelvivexMod.active(player);
        boolean flight = unlocked(player);
        update(instance, FLIGHT, flight, 1.0, AttributeModifier.Operation.ADDITION);
        // MULTIPLY_TOTAL multiplies the final value by 1 + (-1) = 0, which zeroes fall_flying
        // whatever other modifiers add.
        update(instance, DENY, active && !flight, -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        if (!active) return;
        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        if (elytra(chest)) {
            player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
            // The removed stack is offered to the inventory through m_36054_. When that returns
            // false, the stack goes to m_36176_ instead.
            if (!player.m_150109_().m_36054_(chest)) player.m_36176_(chest, false);
        }
        if (ModList.get().isLoaded("curios")) CuriosWings.removeForbidden(player);
        // Gliding ends any leap; without unlocked wings the flight is stopped.
        if (player.m_21255_()) {
            VelvivexMod.state(player).m_128379_("leaping", false);
            if (!flight) player.m_36321_();
        }
    }

    private static void update(AttributeInstance instance, UUID id, boolean enabled, double amount,
                               AttributeModifier.Operation operation) {
        // A modifier is added only when its id is absent and removed by id when disabled, so
        // repeated ticks leave at most one of each.
        if (!enabled) instance.m_22120_(id);
        else if (instance.m_22111_(id) == null)
            instance.m_22118_(new AttributeModifier(id, "Natural Void wings", amount, operation));
    }
}
