/*
 * Keeps the player's permanent branch attribute modifiers in line with their current branch.
 * attributes() works out the target amount for max health, armor and attack speed and passes each
 * to set(). set() adds, replaces or removes a modifier under a fixed UUID. An inactive player
 * counts as branch 0, so all three amounts drop to zero and the modifiers are removed.
 */
package vn.velvivex;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/** Applies permanent branch attributes and immediate side effects. */
final class BranchPowers {
    /**
     * Each attribute uses one constant UUID, so repeated calls replace the modifier instead of
     * stacking. Because the instance refuses a duplicate UUID, the old modifier is removed before
     * the new one is added. An amount of zero simply leaves the modifier removed.
     */
    private static void set(Player player, Attribute attribute,
                            String id, double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        UUID uuid = UUID.fromString(id);
        AttributeModifier old = instance.m_22111_(uuid);
        // Leave a modifier that already has this amount untouched.
        if (old != null && old.m_22218_() == amount) return;
        instance.m_22120_(uuid);
        if (amount != 0.0) {
            instance.m_22118_(new AttributeModifier(uuid, "Void evolution", amount, operation));
        }
    }

    static void attributes(Player player) {
        // Max-health example: Bruiser with hpRank 2 gets 8 + 4 × 2 = 16 extra HP, while Assassin
        // gets a flat 4.
        int branch = VelvivexMod.active(player) ? Evolution.branch(player) : 0;
        set(player, Attributes.f_22276_, "a7d19bd1-78d6-4d5a-b36a-c43b32c3641a",
                branch == EvolutionRules.ASSASSIN ? 4.0 : branch == EvolutionRules.BRUISER ? 8.0 + 4.0 * VelvivexMod.state(player).m_128451_("hpRank") : 0.0,
                AttributeModifier.Operation.ADDITION);
        set(player, Attributes.f_22284_, "29ff0536-71ea-4685-8199-c6dd013d5b48", branch == EvolutionRules.BRUISER ? 4.0 : 0.0,
                AttributeModifier.Operation.ADDITION);
        set(player, Attributes.f_22283_, "61bde061-938e-4436-a1fb-a34f8b30eb25", branch == EvolutionRules.BRUISER ? 0.10 : 0.0,
                AttributeModifier.Operation.MULTIPLY_BASE);
        // Losing a branch or rank can lower max health, so current health is clamped to the new
        // maximum.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }
}
