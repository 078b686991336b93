/*
 * Server rules for numbered evolution actions. Actions arrive through EvolutionNetwork on the
 * client or Evolution.request directly, and Evolution.allowed gates them on the state's point,
 * rank, branch and cocoon values. An accepted action sets a 400 tick cocoon with its number in
 * pending, and Host.tick then runs it to completion. Other tests cover the reset's item cost,
 * cancelling on death or a dimension change, passive purchase and selection, a one-time flight
 * migration, and the admin commands' permission and player checks.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EvolutionTest {
    @AfterEach void stop() { Boot.stop(); }

    static void send(int action) { Host.onClient(() -> EvolutionNetwork.request(action)); }
    /**
     * Returns only the last line the command printed, or an empty string when it printed nothing.
     */
    static String cmd(ServerPlayer p, int level, String line) { List<String> out = Host.command(p, level, "/velvivex " + line); return out.isEmpty() ? "" : out.get(out.size() - 1); }

    @Test void anActionSentAsTheClientCocoonsThePlayerThenEvolvesAfter400Ticks() {
        ServerPlayer p = Boot.client();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("assassinPoints", 1500);
        Mob zombie = Boot.summon(p, "zombie", 0.5, 0, 12);
        send(1);
        assertEquals(400, s.m_128451_("cocoon"));
        // Points raised after the cocoon starts are not what gets recorded: snapshotA later reads
        // 1500, the value when it began.
        s.m_128405_("assassinPoints", 1900);
        p.m_20256_(new Vec3(1, 0.5, 0));
        Host.tick(20);
        // Twenty ticks with the velocity set leave x at 0.5, so the cocoon holds the player in
        // place.
        assertEquals(0.5, p.m_20185_(), 1e-9);
        assertTrue(p.m_21023_(MobEffects.f_19610_) && p.m_21023_(MobEffects.f_216964_) && p.m_21023_(MobEffects.f_19613_));
        assertEquals(64, zombie.m_21133_(Attributes.f_22277_), 1e-9);
        assertFalse(Boot.level(p).hostParticles.isEmpty());
        // The client copy in EvolutionScreen.data shows 380, 20 ticks into the 400.
        assertEquals(380, EvolutionScreen.data.m_128451_("cocoon"));
        Boot.run(p, "/kill zombie");
        // 20 + 379 = 399 ticks leave branch at 0; the 400th sets branch 1, clears cocoon and plays
        // EVOLVE.
        Host.tick(379);
        assertEquals(0, s.m_128451_("branch"));
        Host.tick(1);
        assertEquals(1, s.m_128451_("branch"));
        assertEquals(1500, s.m_128451_("snapshotA"));
        assertEquals(0, s.m_128451_("cocoon"));
        assertTrue(Boot.level(p).hostSounds.stream().anyMatch(x -> x.sound() == AbilitySounds.EVOLVE.get()));
        assertTrue(Minecraft.m_91087_().f_91065_.hostOverlayMessage.getString().startsWith("Void evolution updated"));
        assertEquals(1, EvolutionScreen.data.m_128451_("branch"));
    }

    @Test void allowedFollowsEachActionsThresholdAndACocoonBlocksAll() {
        CompoundTag t = new CompoundTag();
        t.m_128405_("assassinPoints", 1499); t.m_128405_("bruiserPoints", 1599); t.m_128405_("flightPoints", 49);
        // Each total sits one below its threshold, so actions 0 to 8 are all refused.
        for (int a = 0; a <= 8; a++) assertFalse(Evolution.allowed(t, a), "action " + a);
        t.m_128405_("assassinPoints", 1500); t.m_128405_("bruiserPoints", 1600); t.m_128405_("flightPoints", 50);
        assertTrue(Evolution.allowed(t, 1) && Evolution.allowed(t, 2) && Evolution.allowed(t, 3));
        // Once eRank is 1, action 3 is refused and action 4 needs 1200 flightPoints; at eRank 2
        // action 4 is refused, so 3 and 4 each lift eRank one step.
        t.m_128405_("eRank", 1); t.m_128405_("flightPoints", 1199);
        assertFalse(Evolution.allowed(t, 3) || Evolution.allowed(t, 4));
        t.m_128405_("flightPoints", 1200);
        assertTrue(Evolution.allowed(t, 4));
        t.m_128405_("eRank", 2);
        assertFalse(Evolution.allowed(t, 4));
        // With a branch chosen, actions 1 and 2 are refused, action 6 is allowed, and action 5
        // needs growth 1000. wRank 1 blocks action 5 on branch 1 but not on branch 2.
        t.m_128405_("branch", 1); t.m_128405_("growth", 999);
        assertFalse(Evolution.allowed(t, 1) || Evolution.allowed(t, 2) || Evolution.allowed(t, 5));
        assertTrue(Evolution.allowed(t, 6));
        t.m_128405_("growth", 1000);
        assertTrue(Evolution.allowed(t, 5));
        t.m_128405_("wRank", 1);
        assertFalse(Evolution.allowed(t, 5));
        t.m_128405_("branch", 2);
        assertTrue(Evolution.allowed(t, 5));
        // Any nonzero cocoon refuses actions 1 to 6.
        t.m_128405_("cocoon", 1);
        for (int a = 1; a <= 6; a++) assertFalse(Evolution.allowed(t, a), "cocooned " + a);
    }

    @Test void aGrowthRankIsChargedAndLeapAndWingsRaiseTheERank() {
        ServerPlayer p = Boot.server();
        Boot.run(p, "/time set night"); // 1200 ticks of sun without a helmet would kill the player
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("branch", 2); s.m_128405_("growth", 1200); s.m_128405_("flightPoints", 1200);
        Evolution.request(p, 5);
        Host.tick(400);
        assertEquals(1, s.m_128451_("hpRank"));
        // Action 5 charges 1000 growth, from 1200 to 200, and raises hpRank to 1.
        assertEquals(200, s.m_128451_("growth"));
        for (int action = 3; action <= 4; action++) {
            Evolution.request(p, action);
            Host.tick(400);
            assertEquals(action - 2, s.m_128451_("eRank"));
        }
    }

    @Test void theResetTakesTenIdenticalMeatOnlyWhenAccepted() {
        ServerPlayer p = Boot.server();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("branch", 1); s.m_128405_("growth", 500); s.m_128405_("wRank", 2); s.m_128405_("assassinPoints", 1700);
        // Nine of the accepted item, or ten of another, are refused with no cocoon and an
        // untouched stack; the second refusal's message asks for 10 identical items.
        for (ItemStack refused : new ItemStack[] {new ItemStack(Items.f_42579_, 9), new ItemStack(Items.f_42406_, 10)}) {
            p.m_8061_(EquipmentSlot.OFFHAND, refused);
            Evolution.request(p, 6);
            assertEquals(0, s.m_128451_("cocoon"));
            assertEquals(refused.m_41613_(), p.m_21206_().m_41613_());
        }
        assertTrue(((net.minecraft.network.chat.Component) p.hostMessages.get(1)[0]).getString().startsWith("Hold 10 identical"));
        p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42583_, 12));
        Evolution.request(p, 6);
        // Twelve identical items pass and exactly ten are taken, leaving 2.
        assertEquals(2, p.m_21206_().m_41613_());
        Host.tick(400);
        // The reset clears branch, growth and wRank but keeps assassinPoints.
        assertEquals(0, s.m_128451_("branch") + s.m_128451_("growth") + s.m_128451_("wRank"));
        assertEquals(1700, s.m_128451_("assassinPoints"));
    }

    @Test void deathInACocoonTakesAQuarterAndAChangeOfDimensionCancelsFree() {
        ServerPlayer p = Boot.server();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("assassinPoints", 1600); s.m_128405_("bruiserPoints", 3); s.m_128405_("growth", 1000);
        Evolution.request(p, 1);
        // The m_8999_ call into the level for Level.f_46429_, made before the cocoon's first tick,
        // cancels it at no cost.
        p.m_8999_(p.f_8924_.m_129880_(Level.f_46429_), 0.5, 0, 0.5, 0, 0);
        Host.tick(1);
        assertEquals(0, s.m_128451_("cocoon") + s.m_128451_("pending"));
        assertEquals(1600, s.m_128451_("assassinPoints"));
        Evolution.request(p, 1);
        Host.tick(10);
        // Death ten ticks into a cocoon leaves each value at three quarters, rounded down: 1600 to
        // 1200, 1000 to 750, 3 to 2. No branch is given.
        p.m_6074_();
        assertEquals(1200, s.m_128451_("assassinPoints"));
        assertEquals(2, s.m_128451_("bruiserPoints"));
        assertEquals(750, s.m_128451_("growth"));
        assertEquals(0, s.m_128451_("cocoon"));
        assertEquals(0, s.m_128451_("branch"));
    }

    @Test void aPassivePointCosts30LevelsUpToFiveAndASelectionMustBeValid() {
        ServerPlayer p = Boot.client();
        CompoundTag s = VelvivexMod.state(p);
        // 29 levels buy nothing; 65 buy two points at 30 each and leave 5.
        p.f_36078_ = 29;
        send(7);
        assertEquals(0, s.m_128451_("passivePoints"));
        p.f_36078_ = 65;
        send(7); send(7);
        assertEquals(2, s.m_128451_("passivePoints"));
        assertEquals(5, p.f_36078_);
        // At 5 points a purchase is refused even with 30 levels.
        s.m_128405_("passivePoints", 5); p.f_36078_ = 30;
        send(7);
        assertEquals(5, s.m_128451_("passivePoints"));
        s.m_128405_("passivePoints", 1); s.m_128405_("bats", 10);
        // With one point, the two-bit mask, bit 1 alone and bit 12 are all refused without
        // starting a cocoon.
        for (int invalid : new int[] {1 | 1 << 3, 1 << 1, 1 << 12})
            Host.onClient(() -> EvolutionNetwork.save(invalid));
        assertEquals(0, s.m_128451_("cocoon"));
        Host.onClient(() -> EvolutionNetwork.save(1));
        assertEquals(8, s.m_128451_("pending"));
        Host.tick(400);
        assertEquals(1, s.m_128451_("passiveMask"));
        assertTrue(Passives.has(p, 0));
        s.m_128405_("passivePoints", 2);
        // The save is accepted with 2 points, but the points drop to 1 before it finishes, so the
        // mask stays 1.
        Host.onClient(() -> EvolutionNetwork.save(1 | 1 << 3));
        assertEquals(8, s.m_128451_("pending"));
        s.m_128405_("passivePoints", 1);
        Host.tick(400);
        assertEquals(1, s.m_128451_("passiveMask"));
    }

    @Test void migrationGivesERankOneOnceForAHundredFlightPoints() {
        ServerPlayer p = Boot.server();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("flightPoints", 100);
        // flightPoints 100 gives eRank 1 after one tick; after eRank is set back to 0 the next
        // tick does not grant it again.
        Host.tick(1);
        assertEquals(1, s.m_128451_("eRank"));
        s.m_128405_("eRank", 0);
        Host.tick(1);
        assertEquals(0, s.m_128451_("eRank"));
    }

    @Test void adminCommandsNeedLevel2() {
        ServerPlayer p = Boot.server();
        CompoundTag s = VelvivexMod.state(p);
        for (String c : new String[] {"boost assassin 5", "unlock_passive fins", "unlock_all_passives", "reset_branch", "test_flight_points 9"})
            assertTrue(cmd(p, 1, c).startsWith("FAIL"), c);
        assertEquals(0, s.m_128451_("assassinPoints") + s.m_128451_("guardians") + s.m_128451_("flightPoints") + s.m_128451_("passivePoints"));
        String[] names = {"assassin", "bruiser", "flight", "growth", "passive_points"};
        String[] keys = {"assassinPoints", "bruiserPoints", "flightPoints", "growth", "passivePoints"};
        for (int i = 0; i < names.length; i++) {
            assertEquals("Progress increased. Open K to review and evolve.", cmd(p, 2, "boost " + names[i] + " 4"));
            assertEquals(4, s.m_128451_(keys[i]));
        }
        assertTrue(cmd(p, 2, "boost flight 0").startsWith("FAIL"));
        cmd(p, 2, "boost passive_points 9");
        // Boosting passive points by 9 from 4 stops at 5.
        assertEquals(5, s.m_128451_("passivePoints"));
        assertEquals("Passive unlocked. Selection points and Save are still required.", cmd(p, 2, "unlock_passive fins"));
        // After unlocking fins, bits 8 and 3 are set, value 264; unlock_all_passives then sets all
        // twelve bits, 0xFFF.
        assertEquals(1 << 8 | 1 << 3, Passives.unlocked(s));
        assertTrue(cmd(p, 2, "unlock_all_passives").startsWith("All passives unlocked"));
        assertEquals(0xFFF, Passives.unlocked(s));
        cmd(p, 2, "test_flight_points 9");
        assertEquals(9, s.m_128451_("flightPoints"));
        assertEquals("FAIL: Already in the default branch.", cmd(p, 2, "reset_branch"));
        s.m_128405_("branch", 2);
        // A reset from branch 2 is free and starts action 6.
        assertTrue(cmd(p, 2, "reset_branch").startsWith("Free branch reset started"));
        assertEquals(6, s.m_128451_("pending"));
    }

    @Test void boostUnlockAndResetRefuseACocoonedSpectatingDeadOrOriginlessPlayer() {
        // A player started without an origin is refused every command with a Requires message.
        ServerPlayer p = Boot.start(Dist.DEDICATED_SERVER, null);
        for (String c : new String[] {"boost growth 5", "unlock_passive fins", "unlock_all_passives", "reset_branch"})
            assertTrue(cmd(p, 2, c).startsWith("FAIL: Requires"), c);
        Boot.stop();
        p = Boot.server();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("branch", 1);
        // A cocoon started by Evolution.begin refuses every command; after Evolution.cancel,
        // spectator mode and death are refused too, and growth and cocoon end at 0.
        Evolution.begin(p, 5);
        for (String c : new String[] {"boost growth 5", "unlock_passive fins", "unlock_all_passives", "reset_branch"})
            assertTrue(cmd(p, 2, c).startsWith("FAIL: Requires"), c);
        Evolution.cancel(s);
        p.hostSetGameMode("spectator");
        assertTrue(cmd(p, 2, "boost growth 5").startsWith("FAIL: Requires"));
        p.hostSetGameMode("survival");
        p.m_6074_();
        assertTrue(cmd(p, 2, "reset_branch").startsWith("FAIL: Requires"));
        assertEquals(0, s.m_128451_("growth") + s.m_128451_("cocoon"));
    }
}
