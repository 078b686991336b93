/*
 * Recomputes on each server tick whether a player is stealthed, keeping the GHOST effect, the
 * ghostActive flag, sounds and the appearance sync in step.
 */
package vn.velvivex;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

final class StealthState {
    static boolean flying(Player player) { return player.m_21255_() || player.m_150110_().f_35935_; }

    static void tick(ServerPlayer player) {
        CompoundTag data = VelvivexMod.state(player);
        // Needs an active, living player outside a cocoon and not flying, hidden by concealment,
        // LeapLanding or VoidReflexes.
        boolean stealthed = VelvivexMod.active(player) && player.m_6084_() && !player.m_5833_()
                && !Evolution.cocoon(player) && !flying(player) && (data.m_128471_("concealed")
                || LeapLanding.hidden(player) || VoidReflexes.hidden(player));
        // Holds last tick's result, so the two branches below fire only when stealth starts or
        // ends.
        boolean active = data.m_128471_("ghostActive");
        if (stealthed && !active) {
            data.m_128356_("stealthStart", player.m_9236_().m_46467_());
            Evolution.sound(player, AbilitySounds.STARTINV.get(), .8F, 1);
        }
        if (!stealthed && active) {
            // No end sound plays when stealth ends because the player died.
            if (player.m_6084_()) Evolution.sound(player, AbilitySounds.ENDINV.get(), .8F, 1);
            data.m_128473_("stealthStart");
        }
        data.m_128379_("ghostActive", stealthed);
        // The 6-tick effect is renewed every tick, so it lapses shortly after updates stop.
        if (stealthed) player.m_7292_(new MobEffectInstance(AbilityEffects.GHOST.get(), 6, 0, true, false, true));
        else player.m_21195_(AbilityEffects.GHOST.get());
        if (stealthed != active) VisualNetwork.appearance(player);
    }
}
