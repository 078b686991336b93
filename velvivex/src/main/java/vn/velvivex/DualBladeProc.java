/*
 * Gives a player's direct hits a chance to schedule a delayed follow-up strike. hit filters each
 * damage event, rolls at most once per game tick per player, and queues a Pending entry that is
 * due 13 ticks later. tick drains due entries at the end of each player tick and calls
 * BranchSkills.procQ only when the target still qualifies. logout drops the player from both
 * shared maps, which are keyed by the player object.
 */
package vn.velvivex;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex")
public final class DualBladeProc {
    /**
     * Taken when the proc is rolled; branch and dimension are compared again at impact, so a proc
     * whose branch or dimension no longer matches is dropped.
     */
    private record Pending(UUID target, long impact, int branch, String dimension) {}

    /**
     * Weak keys let entries for discarded player objects be reclaimed; logout also clears them.
     */
    private static final Map<ServerPlayer, ArrayDeque<Pending>> pending = new WeakHashMap<>();
    /**
     * Holds the game time of each player's last roll, whether or not it succeeded.
     */
    private static final Map<ServerPlayer, Long> rolled = new WeakHashMap<>();

    /**
     * Lowest priority, so this sees the event after listeners of higher priority have run.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hit(LivingDamageEvent event) {
        // Every condition must pass. Hits are skipped while the state flag skillDamage is set, and
        // both held stacks must pass CompatTags.reverseGrip.
        if (!event.getSource().m_276093_(DamageTypes.f_268464_) || event.getAmount() <= 0
                || !(event.getSource().m_7639_() instanceof ServerPlayer player)
                || event.getSource().m_7640_() != player || !player.m_6084_() || player.m_5833_()
                || !VelvivexMod.active(player) || Evolution.cocoon(player)
                || !Passives.has(player, 2) || VelvivexMod.state(player).m_128471_("skillDamage")
                || !CompatTags.reverseGrip(player.m_21205_()) || !CompatTags.reverseGrip(player.m_21206_())
                || !SkillDamage.permitted(player, event.getEntity())) return;

        // Only one roll per player per game tick.
        long now = player.m_9236_().m_46467_();
        // A second damage event in the same tick returns here, so several targets hit at once give
        // one chance, not one per target.
        if (rolled.getOrDefault(player, Long.MIN_VALUE) == now) return;
        rolled.put(player, now);
        // The tick counts as rolled even when the proc fails.
        if (!DualBladeRules.proc(player.m_217043_().m_188501_())) return;

        // The proc lands 13 ticks after the triggering hit.
        pending.computeIfAbsent(player, ignored -> new ArrayDeque<>()).add(new Pending(
                event.getEntity().m_20148_(), now + 13, Evolution.branch(player),
                player.m_9236_().m_46472_().m_135782_().toString()));
        VisualNetwork.qAnimation(player);
        VelvivexMod.reveal(player, false);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        ArrayDeque<Pending> queue = pending.get(player);
        if (queue == null) return;
        // A dead, inactive or cocooned player loses the whole queue, not just the due entries.
        if (!player.m_6084_() || !VelvivexMod.active(player) || Evolution.cocoon(player)) {
            pending.remove(player);
            return;
        }
        long now = player.m_9236_().m_46467_();
        // Entries are appended in roll order, so the loop stops at the first entry not yet due.
        // Due entries are removed even when their checks fail.
        while (!queue.isEmpty() && queue.peek().impact() <= now) {
            Pending p = queue.remove();
            // An entry due more than 2 ticks ago is dropped: impact 113 still fires at now 115 but
            // not at 116. Range is compared squared, so a qRange of 4 allows a squared distance up
            // to 16.
            if (now - p.impact() <= 2 && p.branch() == Evolution.branch(player)
                    && p.dimension().equals(player.m_9236_().m_46472_().m_135782_().toString())
                    && player.m_284548_().m_8791_(p.target()) instanceof LivingEntity target
                    && SkillDamage.permitted(player, target) && player.m_142582_(target) && player.m_20280_(target)
                            <= Math.pow(GameplayConfig.form(p.branch()).qRange.get(), 2.0)) {
                BranchSkills.procQ(player, target);
            }
        }
        // Removing the empty queue makes the next tick return at the null check.
        if (queue.isEmpty()) pending.remove(player);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            pending.remove(player);
            rolled.remove(player);
        }
    }
}
