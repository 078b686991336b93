/*
 * Each test boots the host with a player, summons mobs at offsets from it, runs a /velvivex
 * command and steps the world with Host.tick. It then checks the cooldowns in VelvivexMod.state,
 * health, and what reached the client; Boot.stop runs after each test.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbilitiesTest {
    @AfterEach void stop() { Boot.stop(); }

    @Test void qStrikesTheIsolatedZombieInFrontThirteenTicksLater() {
        ServerPlayer player = Boot.client();
        Mob zombie = Boot.summon(player, "zombie", 0.5, 0, 3);
        zombie.m_146922_(180);
        // The command returns nothing when the cast is accepted, and the remaining cooldown q and
        // its total qTotal both start at 600.
        assertTrue(Boot.run(player, "/velvivex q").isEmpty());
        CompoundTag s = VelvivexMod.state(player);
        assertEquals(600, s.m_128451_("q"));
        assertEquals(600, s.m_128451_("qTotal"));
        assertTrue(s.m_128451_("reveal") > 0);
        Minecraft client = Minecraft.m_91087_();
        assertTrue(QAnimationClient.elapsed(client.f_91074_, 0) < 30);
        // Twelve ticks leave the zombie at 20, and the strike lands on exactly the thirteenth.
        Host.tick(12);
        assertEquals(20, zombie.m_21223_());
        Host.tick(1);
        // 16 for an isolated target in front, through the zombie's 2 armor.
        assertEquals(20 - 16 * (1 - 0.4F / 25), zombie.m_21223_(), 1e-4);
        assertTrue(client.f_91073_.hostSounds.stream().anyMatch(x -> x.sound() == AbilitySounds.Q.get()));
    }

    @Test void wSpineHitsAMobAndHealsTheCasterOnce() {
        ServerPlayer player = Boot.client();
        player.m_21153_(6);
        Mob villager = Boot.summon(player, "villager", 0.5, 0, 6);
        Boot.run(player, "/velvivex w");
        assertEquals(600, VelvivexMod.state(player).m_128451_("w"));
        Host.tick(5);
        // Both spines of the default form hit for 4; the cast heals 4 once.
        assertEquals(12, villager.m_21223_());
        assertEquals(10, player.m_21223_());
        assertTrue(Boot.level(player).hostEntities().stream().noneMatch(e -> e instanceof Spine));
    }

    @Test void eLeapsOffTheGroundAndLandsWithFortyPercentFallDamage() {
        // The config sets the leap height to 10 blocks, which is the peak the loop below must
        // find.
        ServerPlayer player = Boot.withServerConfig("[default]\neHeightBlocks = 10.0\n");
        VelvivexMod.state(player).m_128405_("eRank", 1);
        Host.tick(2);
        Boot.run(player, "/velvivex e");
        // The launch packet reached the client before any tick copied the motion over.
        assertEquals(player.m_20184_(), Minecraft.m_91087_().f_91074_.m_20184_());
        assertTrue(player.m_20184_().f_82480_ > 0);
        Host.tick(1);
        assertFalse(player.m_20096_());
        double peak = 0;
        // Steps one tick at a time, at most 80, until the player is on the ground again, keeping
        // the highest y seen.
        for (int i = 0; i < 80 && !player.m_20096_(); i++) { Host.tick(1); peak = Math.max(peak, player.m_20186_()); }
        assertEquals(10, peak, 0.01);
        assertEquals(8.5, player.m_20189_(), 0.01);
        // Full damage would be 10 - 3 = 7; 40% of it rounds up to 3, from the body's 12.
        assertEquals(9, player.m_21223_());
        // Landing clears the leaping flag.
        assertFalse(VelvivexMod.state(player).m_128471_("leaping"));
    }
}
