/*
 * Passive 11 adds 0.20 dodge chance, when attributeslib provides that attribute, and a -2 modifier
 * on Attributes.f_22276_. Each successful dodge then has half a chance to start 100 ticks of dodge
 * stealth. attributes reapplies the modifiers, passing 0 when inactive, and clears the stealth
 * counter when the passive is off.
 */
package vn.velvivex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class VoidReflexes {
    static final int ID = 11;
    /**
     * Ticks written to dodgeStealth on each concealment; hidden stays true while it is above 0.
     */
    static final int DURATION = 100;

    static boolean hidden(Player player) {
        return Passives.has(player, ID) && VelvivexMod.state(player).m_128451_("dodgeStealth") > 0;
    }

    static void attributes(ServerPlayer player) {
        boolean active = player.m_6084_() && Passives.has(player, ID);
        Attribute dodge = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributeslib",
                "dodge_chance"));
        if (dodge != null) {
            Passives.attr(player, dodge, ID, active ? 0.20D : 0D, AttributeModifier.Operation.ADDITION);
        }
        Passives.attr(player, Attributes.f_22276_, ID, active ? -2D : 0D,
                AttributeModifier.Operation.ADDITION);
        // The -2 modifier can leave current health above the new maximum, so health is clamped
        // right after.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
        if (!active) {
            VelvivexMod.state(player).m_128405_("dodgeStealth", 0);
        }
    }

    public static void dodged(LivingEntity entity) {
        if (entity instanceof ServerPlayer player && Passives.available(player)
                && Passives.has(player, ID)) {
            // Half the dodges, on average, trigger concealment; the rest have no effect here.
            if (player.m_217043_().m_188501_() < 0.50F) {
                conceal(player);
            }
        }
    }

    /**
     * Resets reveal and marks the player concealed. It adds a 6-tick effect with amplifier 0,
     * ambient and no particles. StealthState.tick then runs at once, so stealth takes effect in
     * the same tick rather than the next.
     */
    static void conceal(ServerPlayer player) {
        CompoundTag data = VelvivexMod.state(player);
        data.m_128405_("dodgeStealth", DURATION);
        data.m_128405_("reveal", 0);
        data.m_128379_("concealed", true);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 6, 0, true, false));
        StealthState.tick(player);
    }
}
