/*
 * Checks the passives chosen by bits of the player's "passiveMask". Each test boots a player
 * through Boot, writes the mask or other counters into the tag from VelvivexMod.state, advances
 * Host ticks, then reads effects, attributes, air, health, mob targets and tag fields. Tests edit
 * that same tag between ticks, so the next tick sees the new values without fetching the tag
 * again.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;

import host.Companions;
import host.Host;
import java.util.concurrent.locks.LockSupport;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class PassivesTest {
    @AfterEach void stop() { Boot.stop(); }

    /**
     * Returns the tag it wrote to so tests can change it later; 1 | 1 << 7 | 1 << 8 sets bits 0, 7
     * and 8, the value 385.
     */
    static CompoundTag mask(ServerPlayer p, int mask) { CompoundTag s = VelvivexMod.state(p); s.m_128405_("passiveMask", mask); return s; }
    /**
     * Pauses about 2 ms after each single tick so real time passes; the "submergedMillis" and
     * "sunMillis" checks expect a count above zero afterwards.
     */
    static void slowTicks(int n) { for (int i = 0; i < n; i++) { Host.tick(1); LockSupport.parkNanos(2_000_000); } }

    @Test void nightVisionJumpBoostStepHeightAndSwimSpeedFollowTheSelection() {
        ServerPlayer p = Boot.server();
        // After one tick, bits 0, 7 and 8 should give the first effect, the second at amplifier 1,
        // a step height addition of 0.4 and a swim speed of 1.6.
        CompoundTag s = mask(p, 1 | 1 << 7 | 1 << 8);
        Host.tick(1);
        assertTrue(p.m_21023_(MobEffects.f_19611_));
        assertEquals(1, p.m_21124_(MobEffects.f_19603_).m_19564_());
        assertEquals(0.4, p.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()), 1e-9);
        assertEquals(1.6, p.m_21133_(ForgeMod.SWIM_SPEED.get()), 1e-9);
        s.m_128405_("passiveMask", 0);
        Host.tick(1);
        assertFalse(p.m_21023_(MobEffects.f_19611_));
        // With the mask cleared, the two attributes must sum to 1.0, as swim speed 1.0 with no
        // step addition would.
        assertEquals(1.0, p.m_21133_(ForgeMod.SWIM_SPEED.get()) + p.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()), 1e-9);
    }

    @Test void largeLungsUndoesTwoOfThreeAirLossesAndUnderwaterTimeCounts() {
        ServerPlayer p = Boot.server();
        CompoundTag s = mask(p, 1 << 6);
        Host.tick(1);
        // Set one block above the origin after the first tick so the player counts as submerged
        // for the 30 slow ticks that follow.
        Boot.level(p).m_7731_(new BlockPos(0, 1, 0), Blocks.f_49990_.m_49966_(), 3);
        slowTicks(30);
        // From the full 300, 30 ticks would lose 30 air; 290 means two losses in three were
        // undone. With the mask cleared, the next 30 ticks take it from 290 to 260, one per tick.
        assertEquals(290, p.m_20146_());
        assertTrue(s.m_128454_("submergedMillis") > 0);
        s.m_128405_("passiveMask", 0);
        Host.tick(30);
        assertEquals(260, p.m_20146_());
    }

    @Test void theSunDebuffsAndBurnsWithoutAHelmetUnlessAdapted() {
        ServerPlayer p = Boot.server();
        // Mask 0 and no helmet: 40 slow ticks apply all three effects and leave health at 11. With
        // a helmet on, health ends at 12; with bit 10 (1024) and the helmet off again, it also
        // stays at 12 and the first two effects are gone.
        CompoundTag s = mask(p, 0);
        slowTicks(40);
        assertTrue(p.m_21023_(MobEffects.f_19612_) && p.m_21023_(MobEffects.f_19597_) && p.m_21023_(MobEffects.f_19613_));
        assertEquals(11, p.m_21223_(), 1e-6);
        assertTrue(s.m_128454_("sunMillis") > 0);
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        Host.tick(40);
        assertEquals(12, p.m_21223_(), 1e-6);
        p.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        s.m_128405_("passiveMask", 1 << 10);
        Host.tick(40);
        assertEquals(12, p.m_21223_(), 1e-6);
        assertFalse(p.m_21023_(MobEffects.f_19612_) || p.m_21023_(MobEffects.f_19597_));
    }

    @Test void arthropodsAndProtectorsLeaveThePlayerAloneVillagersFleeAndRefuseTradeUntilDisguised() {
        ServerPlayer p = Boot.server();
        Boot.run(p, "/time set night");
        // Bits 4 and 9 (528) at night: the spider takes no target, the golem still targets the
        // player, the villager's path ends past z = -8, away from the player, and trade returns
        // FAIL.
        CompoundTag s = mask(p, 1 << 4 | 1 << 9);
        Mob spider = Boot.summon(p, "spider", 0.5, 0, 4);
        Mob golem = Boot.summon(p, "iron_golem", 11.5, 0, 0.5);
        Mob villager = Boot.summon(p, "villager", 0.5, 0, -3);
        Host.tick(20);
        assertNull(spider.m_5448_());
        assertEquals(p, golem.m_5448_());
        assertTrue(villager.m_21573_().hostDestination().f_82481_ < -8);
        assertEquals(InteractionResult.FAIL, p.hostInteract(villager, InteractionHand.MAIN_HAND));
        // Set to 599 so that within the next 20 ticks the player counts as disguised: the golem
        // lets go and ignores a new target, and the villager trades. An attack on the villager
        // then ends the disguise.
        s.m_128405_("peaceTicks", 599);
        Host.tick(20);
        assertNull(golem.m_5448_());
        golem.m_6710_(p);
        assertNull(golem.m_5448_());
        assertEquals(InteractionResult.SUCCESS, p.hostInteract(villager, InteractionHand.MAIN_HAND));
        p.hostAttack(villager);
        assertFalse(Passives.disguised(p));
        spider.m_6703_(p);
        spider.m_6710_(p);
        assertEquals(p, spider.m_5448_());
        // A hit is forgotten 100 ticks on; then the spider lets go of the player, whom Resistance V keeps alive.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 4));
        Host.tick(120);
        assertTrue(p.m_6084_());
        assertNull(spider.m_5448_());
    }

    @Test void voidReflexesCostsTwoHealthAndADodgeMayConceal() {
        ServerPlayer p = Boot.server();
        Attribute dodge = ForgeRegistries.ATTRIBUTES.getValue(Companions.DODGE_CHANCE);
        // With mask 0, a dodge value of 1 never sets "concealed" in 20 zombie hits.
        p.m_21051_(dodge).m_22100_(1);
        Mob zombie = Boot.summon(p, "zombie", 0.5, 0, 1.5);
        CompoundTag s = mask(p, 0);
        for (int i = 0; i < 20; i++) zombie.m_7327_(p);
        assertFalse(s.m_128471_("concealed"));
        s.m_128405_("passiveMask", 1 << 11);
        // Bit 11 (2048) adds 0.2, so a base of 0.8 reads 1 after a tick, and it takes max health
        // down to 10.
        p.m_21051_(dodge).m_22100_(0.8);
        Host.tick(1);
        assertEquals(10, p.m_21233_(), 1e-9);
        assertEquals(1, p.m_21133_(dodge), 1e-9);
        // Hits until concealed, at most 40 times; the concealment sets "dodgeStealth" to 100 and
        // applies the effect, and health is still 10.
        for (int i = 0; i < 40 && !s.m_128471_("concealed"); i++) zombie.m_7327_(p);
        assertTrue(s.m_128471_("concealed"));
        assertEquals(100, s.m_128451_("dodgeStealth"));
        assertTrue(p.m_21023_(MobEffects.f_19609_));
        assertEquals(10, p.m_21223_(), 1e-9);
    }

    @Test void naturalWingsNeedERankTwoAndElytraItemsAreTakenOff() {
        ServerPlayer p = Boot.server();
        CompoundTag s = VelvivexMod.state(p);
        Attribute wings = ForgeRegistries.ATTRIBUTES.getValue(Companions.FALL_FLYING);
        // Filling all 36 slots leaves no room for the two removed items, so both are expected as
        // item entities in the level.
        for (int i = 0; i < 36; i++) p.m_150109_().m_36054_(new ItemStack(Items.f_42579_, 64));
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        CuriosApi.getCuriosInventory(p).ifPresent(c -> c.getEquippedCurios().setStackInSlot(0, new ItemStack(Items.f_42741_)));
        // Placed at y 10 and asked to start gliding; without wings, the next tick must end the
        // glide, leave the wing attribute at 0 and empty the chest slot.
        p.m_6034_(0.5, 10, 0.5);
        p.m_36320_();
        Host.tick(1);
        assertFalse(p.m_21255_());
        assertEquals(0, p.m_21133_(wings), 1e-9);
        assertTrue(p.m_6844_(EquipmentSlot.CHEST).m_41619_());
        assertEquals(2, Boot.level(p).hostEntities().stream().filter(e -> e instanceof ItemEntity).count());
        assertFalse(CuriosApi.hostEquip(p, "back", new ItemStack(Items.f_42741_)));
        // At "eRank" 2 the wing attribute is 1, a glide start succeeds, and on the next tick the
        // player is gliding.
        s.m_128405_("eRank", 2);
        Host.tick(1);
        assertEquals(1, p.m_21133_(wings), 1e-9);
        assertTrue(p.m_36319_());
        Host.tick(1);
        assertTrue(p.m_21255_());
    }
}
