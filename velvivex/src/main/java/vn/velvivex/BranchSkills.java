/*
 * Runs the branch Q and W skills on the server. q() checks the target, sets the cooldown at once,
 * and queues a strike in the player's state tag (qImpact, qVictim, qDimension, qBranch). tickQ()
 * fires that strike when game time reaches the impact tick, or drops it if conditions changed.
 * strike() computes damage for the aimed target and its splash victims before applying any of it.
 * procQ() enters strike() directly, with no queue and no cooldown. w() launches the spikes and
 * stores a per-cast record they share.
 */
package vn.velvivex;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Branch Q and W execution. */
final class BranchSkills {
    /**
     * Returns 0, with no cooldown spent, when an impact is already pending or no permitted target
     * is aimed within qRange. Otherwise it returns 1. The cooldown is charged at cast time, so a
     * strike later cancelled by tickQ still costs it.
     */
    static int q(ServerPlayer player) {
        CompoundTag data = VelvivexMod.state(player);
        // A queued Q impact is still pending.
        if (data.m_128441_("qImpact")) return 0;
        int branch = Evolution.branch(player);
        LivingEntity target = VelvivexMod.target(player, GameplayConfig.form(branch).qRange.get());
        if (target == null || !SkillDamage.permitted(player, target)) return 0;
        // Isolation is judged once, at cast time, to choose between qIsolated and qCooldown. At
        // impact, strike() judges isolation again for the damage.
        int cooldown = VelvivexMod.isolated(player, target)
                ? GameplayConfig.form(branch).qIsolated.get() : GameplayConfig.form(branch).qCooldown.get();
        data.m_128405_("q", cooldown);
        data.m_128405_("qTotal", cooldown);
        // The strike lands on this target 13 ticks after the cast, in tickQ.
        data.m_128362_("qVictim", target.m_20148_());
        // The impact is stored as an absolute game time. For example, a cast at time 1000 stores
        // 1013.
        data.m_128356_("qImpact", player.m_9236_().m_46467_() + 13L);
        data.m_128359_("qDimension", player.m_9236_().m_46472_().m_135782_().toString());
        data.m_128405_("qBranch", branch);
        VisualNetwork.qAnimation(player);
        VelvivexMod.reveal(player, false);
        return 1;
    }

    static void tickQ(ServerPlayer player) {
        CompoundTag data = VelvivexMod.state(player);
        if (!data.m_128441_("qImpact")) return;
        // The queued strike is cancelled without refunding the cooldown if the caster died, became
        // inactive, entered a cocoon, changed branch, or changed dimension. The dimension is
        // checked by its string id, stored at cast time.
        if (!player.m_6084_() || !VelvivexMod.active(player) || data.m_128451_("cocoon") > 0
                || data.m_128451_("qBranch") != Evolution.branch(player)
                || !data.m_128461_("qDimension").equals(player.m_9236_().m_46472_().m_135782_().toString())) {
            data.m_128473_("qImpact");
            data.m_128473_("qVictim");
            return;
        }
        // Wait for the impact tick.
        if (player.m_9236_().m_46467_() < data.m_128454_("qImpact")) return;
        // An impact due at time T still fires on ticks T, T+1 and T+2. For example, with T = 1013
        // it fires on a tick at 1015, but a first check at 1016 (3 ticks late) drops it.
        if (player.m_9236_().m_46467_() - data.m_128454_("qImpact") > 2L) {
            // Drop an impact that is more than two ticks late.
            data.m_128473_("qImpact");
            data.m_128473_("qVictim");
            return;
        }
        data.m_128473_("qImpact");
        // The victim id is read and cleared before the lookup, so each queued impact can strike at
        // most once.
        UUID victim = data.m_128403_("qVictim") ? data.m_128342_("qVictim") : null;
        data.m_128473_("qVictim");
        if (victim == null) return;
        // If the victim has despawned or is in another level, the lookup finds nothing and the
        // strike is skipped. For a found victim, permission, line of sight and squared reach are
        // checked again, because the target may have moved during the 13 ticks.
        Entity entity = player.m_284548_().m_8791_(victim);
        if (entity instanceof LivingEntity living
                && SkillDamage.permitted(player, living) && player.m_142582_(living)
                && player.m_20280_(living) <= Math.pow(
                        GameplayConfig.form(Evolution.branch(player)).qRange.get(), 2.0)) {
            strike(player, living);
        }
    }

    /** Q strike triggered by a melee attack, outside the cast. */
    static int procQ(ServerPlayer player, LivingEntity aimed) {
        return strike(player, aimed, true);
    }

    /**
     * Used by tickQ, so a queued cast is passed through as a non-proc strike.
     */
    private static int strike(ServerPlayer player, LivingEntity aimed) {
        return strike(player, aimed, false);
    }

    /**
     * proc marks a melee-triggered strike. It is passed through to SkillDamage.hit as
     * ignoreInvulnerability.
     */
    private static int strike(ServerPlayer player, LivingEntity aimed, boolean proc) {
        int branch = Evolution.branch(player);
        if (aimed == null || !SkillDamage.permitted(player, aimed)) return 0;
        boolean aimedIsolated = VelvivexMod.isolated(player, aimed);
        float bonus = EvolutionRules.speedBonus(player.m_21133_(Attributes.f_22279_));
        record Strike(LivingEntity target, float normal, float bypass) {}
        ArrayList<Strike> strikes = new ArrayList<>();
        // Candidates are taken from the aimed target's bounding box, grown by qSplash. Each must
        // then be permitted, within qSplash of the aimed target's position (compared squared), and
        // visible to the caster.
        List<LivingEntity> hit = player.m_9236_().m_6443_(LivingEntity.class,
                aimed.m_20191_().m_82400_(GameplayConfig.form(branch).qSplash.get()), victim ->
                        SkillDamage.permitted(player, victim) && victim.m_20280_(aimed)
                                <= Math.pow(GameplayConfig.form(branch).qSplash.get(), 2.0)
                                && player.m_142582_(victim));
        // The aimed target can fail the splash filter, for example when it is out of the caster's
        // line of sight during a proc. This line adds it so it is always struck.
        if (!hit.contains(aimed)) hit.add(aimed);
        // Compute every strike before dealing any damage.
        for (LivingEntity victim : hit) {
            boolean isolated = victim == aimed ? aimedIsolated : VelvivexMod.isolated(player, victim);
            Vec3 view = victim.m_20154_();
            Vec3 from = player.m_20182_().m_82546_(victim.m_20182_());
            boolean behind = CombatRules.behind(view.f_82479_, view.f_82481_, from.f_82479_, from.f_82481_);
            // For splash victims, branch 0 uses a flat 4x multiplier and branch 1 uses the
            // speed-scaled splash. The aimed target and Bruiser victims use the full formula.
            float multiplier = victim != aimed && branch == 0 ? 4.0F : victim != aimed && branch == EvolutionRules.ASSASSIN
                    ? EvolutionRules.assassinSplash(bonus)
                    : EvolutionRules.qDamage(branch, isolated, behind, bonus, victim.m_21233_());
            // The configured qDamage base scales both parts of each strike: the normal part here
            // and the bypass part when the Strike is recorded.
            float base = GameplayConfig.form(branch).qDamage.get().floatValue();
            float normal = multiplier * base;
            // Assassin splash takes half the non-isolated bypass; an isolated rear hit gets 1.25x.
            float bypass = EvolutionRules.qBypass(branch, isolated);
            if (branch == EvolutionRules.ASSASSIN) {
                if (victim != aimed) bypass = EvolutionRules.qBypass(branch, false) * 0.5F;
                else if (isolated && behind) bypass *= 1.25F;
            }
            // Splash example: if qBypass gives 2 for non-isolated Assassin and the base is 1.0, a
            // splash victim takes 2 × 0.5 × 1.0 = 1 bypass damage.
            strikes.add(new Strike(victim, normal, bypass * base));
        }
        boolean any = false;
        // The call is written before `|| any` so that every strike is applied, even after an
        // earlier one has succeeded.
        for (Strike strike : strikes) {
            any = SkillDamage.hit(player, strike.target(), player, strike.normal(), strike.bypass(),
                    EvolutionRules.qArmorIgnore(branch), proc) || any;
        }
        // When no hit lands, there is no slash visual, no reveal, and the method returns 0.
        if (!any) return 0;
        VisualNetwork.slash(player, aimed.m_20182_().m_82520_(0, aimed.m_20206_() * 0.5, 0), aimedIsolated);
        VelvivexMod.reveal(player, false);
        return 1;
    }

    /**
     * w() itself checks no cooldown; it always launches the spikes, sets the cooldown, plays the
     * sound, reveals the caster, and returns 1.
     */
    static int w(ServerPlayer player) {
        int branch = Evolution.branch(player);
        int count = GameplayConfig.form(branch).wCount.get();
        // A random id names this cast's record, "wCast_<id>", which starts with remaining = count.
        // Every Spine of the cast gets the same id, so its spikes can find that shared record.
        UUID cast = UUID.randomUUID();
        CompoundTag castState = new CompoundTag();
        castState.m_128405_("remaining", count);
        VelvivexMod.state(player).m_128365_("wCast_" + cast, castState);
        Vec3 forward = player.m_20154_();
        // This is a horizontal vector at right angles to the view, 0.22 blocks long. It spreads
        // the Assassin spikes sideways from the eye.
        Vec3 right = new Vec3(-forward.f_82481_, 0, forward.f_82479_).m_82541_().m_82490_(0.22);
        for (int i = 0; i < count; i++) {
            // Maps spike indexes evenly onto -1 to 1. For count 3 this gives -1, 0 and 1; for
            // count 2 it gives -1 and 1. A count of 1 is set to 0 to avoid dividing by zero.
            double position = count == 1 ? 0 : i * 2.0 / (count - 1) - 1;
            Spine spike = new Spine(player.m_9236_(), player, cast);
            Vec3 origin = player.m_146892_();
            Vec3 scatteredEye = branch == EvolutionRules.BRUISER ? player.m_146892_() : player.m_146892_().m_82549_(right.m_82490_(position));
            HitResult eyeClip = player.m_9236_().m_45547_(new ClipContext(origin, scatteredEye, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, player));
            // If a block lies between the eye and the offset start point, the spike starts at the
            // eye instead, so it does not begin inside terrain.
            spike.m_146884_(eyeClip.m_6662_() == HitResult.Type.MISS ? scatteredEye : origin);
            // Turns the view by position × wSpread degrees. For example, with a spread of 16 and
            // count 3, the spikes go at -16, 0 and +16 degrees.
            Vec3 direction = forward.m_82524_((float) Math.toRadians(position * GameplayConfig.form(branch).wSpread.get()));
            // Assassin spikes leave at 1.25 times W_LAUNCH_SPEED; all other branches use the base
            // speed.
            spike.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, CombatRules.W_LAUNCH_SPEED * (branch == EvolutionRules.ASSASSIN ? 1.25F : 1F), 0);
            // If the level does not accept the spike, it is discarded right away so it is not left
            // unused.
            if (!player.m_9236_().m_7967_(spike)) spike.m_146870_();
        }
        int cooldown = GameplayConfig.form(branch).wCooldown.get();
        VelvivexMod.state(player).m_128405_("w", cooldown);
        VelvivexMod.state(player).m_128405_("wTotal", cooldown);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                branch == EvolutionRules.BRUISER ? AbilitySounds.W_BRUISER.get() : AbilitySounds.W.get(), SoundSource.PLAYERS, 1F, 1F);
        VelvivexMod.reveal(player, false);
        return 1;
    }
}
