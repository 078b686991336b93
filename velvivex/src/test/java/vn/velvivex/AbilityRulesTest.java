/*
 * Each test checks one rule of Q, W or E: Q's refusals, damage, splash and dropped strikes, how
 * spines fly, stick and pierce, and E's leap and landings per branch. The helpers act on the field
 * p, which creative() or a Boot call sets at the start of each test. Because q() clears the
 * cooldown before casting, a 0 from it means some other refusal.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbilityRulesTest {
    private ServerPlayer p;

    @AfterEach void stop() { Boot.stop(); }

    /** A creative player: villagers do not flee it and golems do not hunt it. */
    private void creative() { p = Boot.server(); p.hostSetGameMode("creative"); }
    private Mob mob(String id, double x, double z) { return Boot.summon(p, id, x, 0, z); }
    private void block(int x, int y, int z, boolean set) {
        BlockPos pos = new BlockPos(x, y, z);
        if (set) Boot.level(p).m_7731_(pos, Blocks.f_50069_.m_49966_(), 3); else Boot.level(p).m_7471_(pos, false);
    }
    private CompoundTag s() { return VelvivexMod.state(p); }
    private int q() { s().m_128405_("q", 0); return VelvivexMod.q(p); }
    /** Casts Q and returns the health the mob lost when the strike landed. */
    private float strike(Mob m) { float h = m.m_21223_(); assertEquals(1, q()); Host.tick(13); return h - m.m_21223_(); }
    /** Vanilla armor absorption with no toughness. */
    private static float armored(float damage, float armor) { return damage * (1 - Math.max(Math.min(armor - damage / 2, 20), armor * 0.2F) / 25); }
    private List<Spine> spines() { return Boot.level(p).hostEntities().stream().filter(e -> e instanceof Spine).map(e -> (Spine) e).toList(); }

    @Test void qIsRefusedWithoutAClearTargetOnCooldownWhilePendingAndOnAPlayerItMayNotHarm() {
        creative();
        assertEquals(0, q());
        Mob villager = mob("villager", 0.5, 3);
        block(0, 1, 2, true);
        // The stone block between the player and the villager leaves no clear target.
        assertEquals(0, q());
        block(0, 1, 2, false);
        assertEquals(0, s().m_128451_("q"));
        assertEquals(1, q());
        // Without clearing, the cast meets the 600-tick cooldown; after clearing, the
        // still-pending strike refuses it, and a refused cast never starts the cooldown.
        assertEquals(0, VelvivexMod.q(p));
        assertEquals(0, q());
        Host.tick(13);
        villager.m_146870_();
        ServerPlayer other = Host.join("Other", null);
        other.m_6034_(0.5, 0, 3);
        // Another player now stands where the villager was, and this server flag decides whether Q
        // may target it.
        p.f_8924_.m_129997_(false);
        assertEquals(0, q());
        p.f_8924_.m_129997_(true);
        assertEquals(1, q());
    }

    @Test void qDamageFollowsIsolationTheRearAndTheForm() {
        creative();
        Mob golem = mob("iron_golem", 0.5, 3.5);
        golem.m_21051_(Attributes.f_22284_).m_22100_(10);
        // At its default facing and alone, the golem takes the full 20; once turned toward the
        // player later, a front hit gives 16.
        assertEquals(armored(20, 10), strike(golem), 1e-3);
        Mob near = mob("iron_golem", 4.5, 3.5);
        // A second golem 4 blocks away ends default isolation, so 8 lands: min(10 - 4, 20) = 6,
        // giving 8 × 0.76 = 6.08.
        assertEquals(armored(8, 10), strike(golem), 1e-3);
        // Assassin: isolation within 3 blocks, the shorter cooldown, and a bypass hit through armor.
        s().m_128405_("branch", 1);
        golem.m_146922_(180);
        // For the assassin that golem is past 3 blocks, so the turned golem is isolated again:
        // 14.72 through armor plus 6 that ignores armor.
        assertEquals(armored(16, 10) + 6, strike(golem), 1e-3);
        assertEquals(300, s().m_128451_("qTotal"));
        near.m_6034_(3, 0, 3.5);
        // At 2.5 blocks the neighbour ends isolation, giving 6.08 plus 2, and the cooldown total
        // is back to 600, so the shorter cooldown comes only with an isolated strike.
        assertEquals(armored(8, 10) + 2, strike(golem), 1e-3);
        assertEquals(600, s().m_128451_("qTotal"));
        // Bruiser: 16 plus a tenth of the maximum health, with a fifth of the armor ignored.
        s().m_128405_("branch", 2);
        near.m_146870_();
        // A tenth of the golem's 100 maximum health makes 26, and a fifth less armor is 8: 26 × (1
        // - 1.6/25) = 24.336.
        assertEquals(armored(26, 8), strike(golem), 1e-3);
    }

    @Test void qSplashesOnlyVisibleMobsWithinTheRadius() {
        creative();
        Mob aimed = mob("villager", 0.5, 4), splashed = mob("villager", 1.5, 4.5), hidden = mob("villager", -0.5, 4), far = mob("villager", 2.6, 4);
        block(-1, 1, 2, true);
        // Not isolated, the aimed villager takes 8. The splash gives 4 to the villager about 1.1
        // blocks from it, and nothing to the one behind the stone block or the one 2.1 blocks
        // away.
        assertEquals(8, strike(aimed));
        assertEquals(16, splashed.m_21223_());
        assertEquals(20, hidden.m_21223_());
        assertEquals(20, far.m_21223_());
    }

    @Test void aQueuedStrikeIsDroppedByABranchOrDimensionChangeDeathOrLateness() {
        creative();
        Mob villager = mob("villager", 0.5, 3);
        villager.m_146922_(180);
        Level level = Boot.level(p);
        assertEquals(1, q());
        s().m_128405_("branch", 1);
        Host.tick(13);
        s().m_128405_("branch", 0);
        // The cast is accepted, so the branch change ended the queued strike; the 20-health check
        // further down shows that none of these strikes landed.
        assertEquals(1, q());
        p.m_8999_(p.f_8924_.m_129880_(Level.f_46429_), 0.5, 0, 0.5, 0, 0);
        Host.tick(1);
        p.m_8999_(p.f_8924_.m_129783_(), 0.5, 0, 0.5, 0, 0);
        Host.tick(12);
        assertEquals(1, q());
        // Skipping 15 ticks of game time plus one tick drops the strike as late, while skipping 14
        // plus one still lands 16.
        level.hostSetGameTime(level.m_46467_() + 15);
        Host.tick(1);
        assertEquals(20, villager.m_21223_());
        assertEquals(1, q());
        level.hostSetGameTime(level.m_46467_() + 14);
        Host.tick(1);
        assertEquals(4, villager.m_21223_());
        villager.m_21153_(20);
        assertEquals(1, q());
        p.m_6074_();
        Host.tick(13);
        assertEquals(20, villager.m_21223_());
    }

    @Test void aSpineFliesDropsPastItsRangeSticksCountsOnceFallsWhenTheBlockGoesAndDespawns() {
        p = Boot.withServerConfig("[default]\nwDropAfterBlocks = 4.0\n");
        p.m_6034_(0, 0, 0.5);
        block(0, 1, 3, true);
        Boot.run(p, "/velvivex w");
        // Each W cast keeps a tag under a key starting wCast_, whose remaining count is one per
        // spine.
        String key = s().m_128431_().stream().filter(k -> k.startsWith("wCast_")).findFirst().orElseThrow();
        assertEquals(2, s().m_128469_(key).m_128451_("remaining"));
        List<Spine> two = spines();
        Host.tick(1);
        // After one tick, the spine fired into the block is stuck and counted off, while the other
        // still flies.
        Spine stuck = two.stream().filter(x -> !x.flying()).findFirst().orElseThrow();
        Spine free = two.stream().filter(Spine::flying).findFirst().orElseThrow();
        assertEquals(-0.05, free.m_20184_().f_82480_, 1e-6);
        assertEquals(1, s().m_128469_(key).m_128451_("remaining"));
        // Saved and loaded again, a stuck spine stays stuck, and discarding the copy does not
        // count it a second time.
        CompoundTag saved = new CompoundTag();
        stuck.m_7380_(saved);
        Spine reloaded = new Spine(Spine.TYPE.get(), Boot.level(p));
        reloaded.m_7378_(saved);
        assertFalse(reloaded.flying());
        reloaded.m_146870_();
        assertEquals(1, s().m_128469_(key).m_128451_("remaining"));
        block(0, 1, 3, false);
        Host.tick(2);
        assertTrue(stuck.flying());
        // Past 4 blocks: horizontal drag 0.9 and gravity 0.12.
        assertEquals(2.97 * 0.99 * 0.9 * 0.99, free.m_20184_().f_82481_, 1e-6);
        assertEquals(-0.0995 * 0.99 - 0.12, free.m_20184_().f_82480_, 1e-6);
        // Once the cast ends, its tag is removed and the freed spine is no longer flying; 200
        // ticks later it is gone.
        Host.tick(30);
        assertFalse(s().m_128441_(key));
        assertFalse(stuck.flying());
        Host.tick(200);
        assertTrue(stuck.m_213877_());
    }

    @Test void anAssassinRankOneSpinePiercesTwoMobsAndHinders() {
        creative();
        s().m_128405_("branch", 1);
        s().m_128405_("wRank", 1);
        Mob first = mob("villager", 0.5, 4), second = mob("villager", 0.5, 7);
        Boot.run(p, "/velvivex w");
        Host.tick(4);
        // Both villagers in line lose 12, so the spine went through the first, and the second is
        // hindered.
        assertEquals(8, first.m_21223_());
        assertEquals(8, second.m_21223_());
        assertNotNull(second.m_21124_(AbilityEffects.HINDERED.get()));
    }

    @Test void theBruiserBlastHitsEachVictimOncePerCast() {
        creative();
        p.m_21153_(10);
        s().m_128405_("branch", 2);
        Mob a = mob("villager", 0.5, 5), b = mob("villager", 1.3, 5);
        Boot.run(p, "/velvivex w");
        Host.tick(5);
        // Together they keep 26 of 40 health, each hit once and both at amplifier 2, while the
        // caster gains 6.
        assertEquals(26, a.m_21223_() + b.m_21223_());
        assertEquals(2, a.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(2, b.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(16, p.m_21223_());
    }

    @Test void eNeedsARankAndTheGround() {
        p = Boot.server();
        Host.tick(2);
        assertEquals(0, VelvivexMod.leap(p));
        s().m_128405_("eRank", 1);
        p.m_6034_(0.5, 5, 0.5);
        p.m_6853_(false);
        // Off the ground the leap is refused and no cooldown starts; 40 ticks later it is allowed
        // with a 600 cooldown.
        assertEquals(0, VelvivexMod.leap(p));
        assertEquals(0, s().m_128451_("e"));
        Host.tick(40);
        assertEquals(1, VelvivexMod.leap(p));
        assertEquals(600, s().m_128451_("e"));
    }

    /** Leaps and lands; no fall damage is taken. */
    private void leap() {
        s().m_128405_("eRank", 1);
        Host.tick(2);
        float health = p.m_21223_();
        assertEquals(1, VelvivexMod.leap(p));
        Host.tick(3);
        for (int i = 0; i < 80 && !p.m_20096_(); i++) Host.tick(1);
        assertTrue(p.m_21223_() >= health);
    }

    @Test void theAssassinLandsHiddenAndShakesOffItsHunters() {
        p = Boot.server();
        s().m_128405_("branch", 1);
        Boot.run(p, "/time set night");
        Mob zombie = mob("zombie", 0.5, -8);
        zombie.m_6710_(p);
        leap();
        // After the assassin lands at night, the zombie no longer targets the player and the
        // player counts as hidden.
        assertNull(zombie.m_5448_());
        assertTrue(LeapLanding.hidden(p));
        assertEquals(0.12, p.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test void theBruiserLandingHitsVisibleMobsNearbyAndSundersWhereApothicIsLoaded() {
        for (boolean apothic : new boolean[] {true, false}) {
            Boot.stop();
            // The loop runs twice, first with attributeslib loaded and then with it marked absent
            // before booting; stopping first ends the previous pass's boot.
            if (!apothic) host.ModLoader.ABSENT.add("attributeslib");
            p = Boot.server();
            s().m_128405_("branch", 2);
            Mob near = mob("cow", 2.5, 10.5), far = mob("cow", 6.5, 10.5), hidden = mob("cow", -2.5, 10.5);
            block(-1, 1, 10, true);
            leap();
            // The cow 2.5 blocks away loses 6 of its 10, while the one 6.5 away and the one behind
            // the stone block keep all 10.
            assertEquals(4, near.m_21223_());
            assertEquals(10, far.m_21223_());
            assertEquals(10, hidden.m_21223_());
            assertEquals(apothic, near.m_21220_().stream().anyMatch(e -> host.Companions.SUNDERING.equals(ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_()))));
            assertTrue(Boot.level(p).hostSounds.stream().anyMatch(x -> x.sound() == AbilitySounds.E_BRUISER.get()));
            assertFalse(Boot.level(p).hostParticles.isEmpty());
        }
    }
}
