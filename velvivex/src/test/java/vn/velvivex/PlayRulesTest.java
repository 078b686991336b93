/*
 * Table-driven checks of the play rules, reusing PlayTest's static player p, level l, state tag s
 * and helpers through the static import. Each row sets light, branch, mask or counters, triggers
 * one rule directly or by ticking, and compares the result with the row's expected value, using
 * the row's text as the assertion message. Tests that need tags call pack before boot.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.item.Items.*;
import static vn.velvivex.PlayTest.*;

import host.Host;
import java.util.Random;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlayRulesTest {
    @AfterEach void stop() throws Exception { end(); }
    /**
     * Writes into the state tag of the player booted last.
     */
    void set(String key, int value) { s.m_128405_(key, value); }

    @Test void revealLastsByLightBranchAndCauseAndNeverShortens() {
        boot(Dist.DEDICATED_SERVER);
        // light, branch, attacked, ticks
        int[][] cases = {{7, 0, 1, 100}, {7, 0, 0, 60}, {9, 1, 1, 100}, {9, 1, 0, 40}, {7, 2, 1, 160}, {7, 2, 0, 100},
            {8, 0, 1, 400}, {8, 0, 0, 400}, {10, 1, 0, 200}, {10, 1, 1, 400}, {8, 2, 0, 400}};
        for (int[] c : cases) {
            // Resets "reveal" to 0 first, because a reveal never shortens an existing one and
            // would otherwise carry a longer value into the next row.
            l.hostSetLight(c[0]); set("branch", c[1]); set("reveal", 0);
            VelvivexMod.reveal(p, c[2] == 1);
            // The rows expect long reveals above a light limit that depends on the branch: branch
            // 1 keeps the short 100 or 40 up to light 9, while branches 0 and 2 keep theirs only
            // up to 7. At light 8, branch 0 gives 400 either way.
            assertEquals(c[3], s.m_128451_("reveal"), java.util.Arrays.toString(c));
        }
        // The last row left 400; a new reveal in darkness, shorter by the table, keeps 400, and
        // one tick counts it down to 399.
        l.hostSetLight(0); VelvivexMod.reveal(p, false); Host.tick(1);
        assertEquals(399, s.m_128451_("reveal"));
    }

    @Test void concealmentNeedsFoodAndLightByBiomeAndBranch() throws Exception {
        pack("worldgen/biome/concealment", "desert");
        boot(Dist.DEDICATED_SERVER);
        // branch, light, biome (plains, jungle, desert), food, concealed
        int[][] cases = {{0, 3, 0, 20, 1}, {0, 4, 0, 20, 0}, {0, 5, 1, 20, 1}, {0, 6, 1, 20, 0}, {1, 9, 0, 20, 1},
            {1, 10, 0, 20, 0}, {2, 4, 0, 20, 0}, {0, 3, 0, 6, 0}, {0, 3, 0, 7, 1}, {0, 5, 2, 20, 1}};
        for (int[] c : cases) {
            set("branch", c[0]); l.hostSetLight(c[1]); p.m_36324_().m_38705_(c[3]);
            l.hostSetBiome(new ResourceLocation("minecraft", new String[] {"plains", "jungle", "desert"}[c[2]]));
            Host.tick(5);
            assertEquals(c[4] == 1, s.m_128471_("concealed"), java.util.Arrays.toString(c));
        }
    }

    @Test void darkSpeedGoesByBranchAndALandingGivesAtLeastTwentyPercent() {
        boot(Dist.DEDICATED_SERVER);
        // light, branch, passive mask, landing stealth, bonus
        double[][] cases = {{7, 0, 2, 0, .2}, {7, 1, 2, 0, .3}, {7, 2, 2, 0, .1}, {7, 2, 2, 5, .2}, {7, 1, 2, 5, .3}, {8, 0, 2, 0, 0},
            {9, 1, 2, 0, .3}, {10, 1, 2, 0, 0}, {0, 0, 0, 0, 0}, {15, 0, 0, 5, .2}};
        for (double[] c : cases) {
            l.hostSetLight((int) c[0]); set("branch", (int) c[1]); set("passiveMask", (int) c[2]); set("landingStealth", (int) c[3]);
            VelvivexMod.landingSpeed(p);
            // Expected speed is 0.1 times one plus the bonus. For example, {7, 2, 2, 5, .2} gives
            // 0.12: branch 2's 0.1 dark bonus is raised to 0.2 by the landing, while branch 1's
            // 0.3 is not lowered. Mask 0 gives no dark bonus, but a landing still gives 0.2, even
            // at light 15.
            assertEquals(0.1 * (1 + c[4]), speed(), 1e-9, java.util.Arrays.toString(c));
        }
    }

    void wear(Item... pieces) { p.m_8061_(HEAD, new ItemStack(pieces[0])); p.m_8061_(CHEST, new ItemStack(pieces[1])); p.m_8061_(LEGS, new ItemStack(pieces[2])); p.m_8061_(FEET, new ItemStack(pieces[3])); }
    /**
     * Always sets bit 10 (1024) plus the given bits, then expects 0.1 times one plus the penalty
     * after 5 ticks; a penalty of -0.4 means 0.06.
     */
    void slowed(double penalty, int branch, int mask) { set("branch", branch); set("passiveMask", 1024 | mask); Host.tick(5); assertEquals(0.1 * (1 + penalty), PlayTest.speed(), 1e-9); }

    @Test void heavyArmorSlowsByPieceAndArmorAdaptationFollowsTheBranch() {
        boot(Dist.DEDICATED_SERVER);
        wear(f_42468_, f_42469_, f_42470_, f_42471_); slowed(0, 0, 0);
        wear(f_42472_, f_42473_, f_42470_, f_42471_); slowed(-0.4, 0, 0); slowed(-0.4, 2, 0);
        // Two heavier pieces cost 0.4 on branches 0 and 2 alike; a heavier full set costs 0.8, and
        // bit 5 (32) removes that cost only on branch 2.
        wear(f_42480_, f_42481_, f_42482_, f_42483_); slowed(-0.8, 1, 0); slowed(-0.8, 0, 32); slowed(0, 2, 32); slowed(-0.8, 1, 32);
        Enchantment feather = new Enchantment();
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("test", "featherweight"), feather);
        for (ItemStack piece : p.m_6168_()) piece.m_41663_(feather, 1);
        // With the test enchantment on all four pieces, only branch 1 with bit 5 drops to -0.2.
        slowed(-0.2, 1, 32); slowed(-0.8, 0, 32); slowed(-0.8, 1, 0);
    }

    String points(String id, Item held, boolean ranged) {
        // Summons the mob 3 blocks off, arms it, sets the "velvivexRanged" mark, zeroes both
        // counters, awards once, and returns the counters as assassin/bruiser.
        Mob m = mob(id, 3); m.m_8061_(MAINHAND, new ItemStack(held)); m.getPersistentData().m_128379_("velvivexRanged", ranged);
        set("assassinPoints", 0); set("bruiserPoints", 0); MobPoints.award(p, m);
        return s.m_128451_("assassinPoints") + "/" + s.m_128451_("bruiserPoints");
    }

    @Test void pointsGoByMobHeldWeaponRangedMarkAndTags() throws Exception {
        // The pack puts husk on the no-points tag and cow on the bruiser tag, so husk gives 0/0
        // and cow 0/2; the ranged mark moves the creeper's 2 from bruiser to assassin.
        pack("entity_types/no_evolution_point_mobs", "husk", "entity_types/bruiser_point_mobs", "cow");
        boot(Dist.DEDICATED_SERVER);
        assertEquals("2/0", points("skeleton", f_42411_, false));
        assertEquals("0/2", points("skeleton", f_41852_, true));
        assertEquals("8/0", points("piglin", f_42717_, false));
        assertEquals("0/8", points("piglin", f_42411_, false));
        assertEquals("30/0", points("drowned", f_42713_, false));
        assertEquals("0/1", points("drowned", f_42411_, false));
        assertEquals("0/0", points("silverfish", f_41852_, true));
        assertEquals("0/2", points("creeper", f_41852_, false));
        assertEquals("2/0", points("creeper", f_41852_, true));
        assertEquals("0/0", points("husk", f_41852_, false));
        assertEquals("0/2", points("cow", f_41852_, false));
        assertEquals("0/0", points("chicken", f_41852_, false));
        set("branch", 2); set("growth", 0); points("zombie", f_41852_, false); points("blaze", f_41852_, false);
        assertEquals(1, s.m_128451_("growth"));
    }

    @Test void foodFollowsTheDietTagsAndOmnivore() throws Exception {
        pack("items/forbidden_foods", "beef", "items/carnivore_foods", "cod");
        boot(Dist.DEDICATED_SERVER); p.m_36324_().m_38705_(10);
        assertTrue(use(f_42583_) && use(f_42526_));
        for (Item refused : new Item[] {f_42579_, f_42406_, f_42410_, f_42529_}) assertFalse(use(refused));
        set("passiveMask", 8);
        assertTrue(use(f_42406_));
        assertFalse(use(f_42579_));
    }

    @Test void killRecoveryWaitsForItsHealCooldownAndOnlyTheAssassinCutsE() {
        boot(Dist.DEDICATED_SERVER); set("branch", 2); set("passiveMask", 1024); set("e", 300);
        // On branch 2, "e" stays 300. A kill 200 ticks after the first gives no recovery, and one
        // 300 ticks after it gives 200 again, so the heal cooldown ends between those two points.
        kill(mob("cow", 2));
        assertEquals(200, s.m_128451_("killRecovery"));
        assertEquals(300, s.m_128451_("e"));
        Host.tick(200); kill(mob("cow", 2));
        assertEquals(0, s.m_128451_("killRecovery"));
        Host.tick(100); kill(mob("cow", 2));
        assertEquals(200, s.m_128451_("killRecovery"));
    }

    /**
     * Gives true when the player's generator, reseeded by swing, next yields java.util.Random's
     * second float for the same seed, which is expected after exactly one float has been drawn.
     */
    boolean rolled(long seed) { Random r = new Random(seed); r.nextFloat(); return p.m_217043_().m_188501_() == r.nextFloat(); }
    void swing(long seed, Mob... targets) { p.m_217043_().m_188584_(seed); for (Mob m : targets) p.hostAttack(m); }

    @Test void theDualBladeRollNeedsBothBladesAndTheAdaptationOncePerTickAndTheStrikeItsChecks() throws Exception {
        pack("items/reverse_grip_weapons", "iron_sword");
        boot(Dist.DEDICATED_SERVER); set("passiveMask", 1028);
        hold(f_42383_, f_42388_); swing(1, mob("zombie", 2));
        assertFalse(rolled(1));
        hold(f_42383_, f_42383_); set("passiveMask", 1024); swing(1, mob("zombie", 2));
        assertFalse(rolled(1));
        set("passiveMask", 1028); swing(1, mob("zombie", 2), mob("zombie", 2));
        assertTrue(rolled(1));
        // Seed 4640 is the one the proc test uses; moving the target 20 blocks away right after
        // the hit leaves its health unchanged for 14 ticks, past the 13 the strike takes.
        Host.tick(1); Mob far = mob("zombie", 2); swing(4640, far); far.m_6034_(0.5, 0, 20);
        float health = far.m_21223_();
        Host.tick(14);
        assertEquals(health, far.m_21223_());
    }
}
