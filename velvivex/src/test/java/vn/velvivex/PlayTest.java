/*
 * Holds the shared harness plus end-to-end checks of concealment, speed and damage, kills, refused
 * items, the cocoon, branch attributes, the delayed strike, mobs following a cocoon, and point
 * config. boot starts a server or client player at Host.ORIGIN and fills the static p, l and s,
 * which PlayRulesTest also reads. pack swaps in a context class loader holding tag JSON. end stops
 * the host, puts back the original loader and clears FlightEligibility's cached config, so none of
 * these carry into the next test.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.item.Items.*;

import host.Host;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PlayTest {
    /**
     * Captured when the class loads, before any pack swap, so end can put it back.
     */
    static final ClassLoader LOADER = Thread.currentThread().getContextClassLoader();
    static final InteractionHand MAIN = InteractionHand.MAIN_HAND;
    static ServerPlayer p; static ServerLevel l; static CompoundTag s;

    @AfterEach void stop() throws Exception { end(); }
    /**
     * Stops the host, restores the loader that pack replaced, then drops the cached flight config.
     */
    static void end() throws Exception { Boot.stop(); Thread.currentThread().setContextClassLoader(LOADER); restart(); }

    static void boot(Dist side) { p = Boot.start(side, Host.ORIGIN); l = Boot.level(p); s = VelvivexMod.state(p); }
    static <T extends Mob> T mob(String id, double z) { return Boot.summon(p, id, 0.5, 0, z); }
    /**
     * Deals 1000 damage through a player attack source built from p.
     */
    static void kill(Mob m) { m.m_6469_(p.m_269291_().m_269075_(p), 1000); }
    static boolean played(SoundEvent e) { return l.hostSounds.stream().anyMatch(x -> x.sound() == e); }
    static boolean ghost() { return p.m_21023_(AbilityEffects.GHOST.get()); }
    static void hold(Item main, Item off) { p.m_8061_(MAINHAND, new ItemStack(main)); p.m_8061_(OFFHAND, new ItemStack(off)); }
    /**
     * Stops any current use first so the result reflects only this item, then holds it in the main
     * hand, tries it, and reports whether the player is left using it.
     */
    static boolean use(Item item) { p.m_5810_(); hold(item, f_41852_); p.hostUseItem(MAIN); return p.m_6117_(); }
    static double speed() { return p.m_21133_(Attributes.f_22279_); }
    /** The flight override file is read once per run: forget it as a restart does. */
    static void restart() throws Exception { var f = FlightEligibility.class.getDeclaredField("config"); f.setAccessible(true); f.set(null, null); }

    /** A world data pack beside the mod's: path and JSON pairs. */
    static void pack(String... files) throws Exception {
        Path dir = Files.createTempDirectory("pack");
        // Each pair becomes data/velvivex/tags/<path>.json listing one minecraft: id; for example,
        // ("items/reverse_grip_weapons", "iron_sword") gives {"values":["minecraft:iron_sword"]}.
        // An odd count throws on the missing last value.
        for (int i = 0; i < files.length; i += 2) { Path f = dir.resolve("data/velvivex/tags/" + files[i] + ".json"); Files.createDirectories(f.getParent()); Files.writeString(f, "{\"values\":[\"minecraft:" + files[i + 1] + "\"]}"); }
        // The new loader's parent is always the original, so a later call replaces an earlier
        // pack's directory rather than adding to it.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] {dir.toUri().toURL()}, LOADER));
    }

    @Test void theDarkConcealsAndAnAttackAHitOrFlightReveals() {
        // Light 3 conceals within 5 ticks; an attack then sets "reveal" to 60, ends concealment
        // and plays the end sound, and 60 ticks later the player is concealed again.
        boot(Dist.DEDICATED_SERVER); l.hostSetLight(3); Host.tick(5);
        assertTrue(s.m_128471_("concealed") && p.m_21023_(MobEffects.f_19609_) && ghost() && played(AbilitySounds.STARTINV.get()));
        p.hostAttack(mob("cow", 1.5));
        assertEquals(60, s.m_128451_("reveal"));
        assertFalse(s.m_128471_("concealed") || ghost());
        assertTrue(played(AbilitySounds.ENDINV.get()));
        Host.tick(60);
        assertTrue(s.m_128471_("concealed"));
        Mob zombie = mob("zombie", 1.5); zombie.m_7327_(p); zombie.m_146870_();
        assertEquals(100, s.m_128451_("reveal"));
        // Light 5 is too bright in the default biome, but a forest at the same light conceals;
        // turning on flight ends concealment after one tick.
        Host.tick(100); l.hostSetLight(5); Host.tick(5);
        assertFalse(s.m_128471_("concealed"));
        l.hostSetBiome(new ResourceLocation("minecraft", "forest")); Host.tick(5);
        assertTrue(s.m_128471_("concealed") && ghost());
        p.m_150110_().f_35935_ = true; Host.tick(1);
        assertFalse(s.m_128471_("concealed") || ghost());
    }

    @Test void darkSpeedArmorClawsAndHeldItemDamageApply() {
        // Branch 1 with bit 1 (1026) at light 8 still gets the 0.3 dark bonus: 0.1 × 1.3 = 0.13.
        // Two heavier pieces then cost 0.4, giving 0.09.
        boot(Dist.DEDICATED_SERVER); s.m_128405_("branch", 1); s.m_128405_("passiveMask", 1026); l.hostSetLight(8); Host.tick(5);
        assertEquals(0.13, speed(), 1e-9);
        p.m_8061_(HEAD, new ItemStack(f_42480_)); p.m_8061_(CHEST, new ItemStack(f_42481_)); Host.tick(5);
        assertEquals(0.1 * (1 + 0.3 - 0.4), speed(), 1e-9);
        // Attack damage reads 2.5, so a bare-handed hit takes a cow from 10 to 7.5; the held item
        // deals 0.75, or 0.95 with bit 2 (1028). A skill hit of 4 lands in full.
        assertEquals(2.5, p.m_21133_(Attributes.f_22281_));
        Mob cow = mob("cow", 1.5); p.hostAttack(cow);
        assertEquals(7.5, cow.m_21223_());
        hold(f_42383_, f_41852_); cow = mob("cow", 1.5); p.hostAttack(cow);
        assertEquals(10 - 0.75, cow.m_21223_(), 1e-6);
        s.m_128405_("passiveMask", 1028); cow = mob("cow", 1.5); p.hostAttack(cow);
        assertEquals(10 - 0.95, cow.m_21223_(), 1e-6);
        cow = mob("cow", 1.5); SkillDamage.hit(p, cow, p, 4, 0, 0, false);
        assertEquals(6, cow.m_21223_());
    }

    @Test void aKillHealsCutsTheAssassinsECooldownAndAwardsPoints() {
        boot(Dist.CLIENT); s.m_128405_("branch", 1); s.m_128405_("e", 300); s.m_128405_("flightPoints", 49); s.m_128405_("passiveMask", 1024);
        p.m_36324_().m_38705_(17); p.m_21153_(6);
        Mob skeleton = mob("skeleton", 1.5); skeleton.m_8061_(MAINHAND, new ItemStack(f_42411_)); kill(skeleton);
        // Branch 1 cuts "e" from 300 to 200 and sets a 160-tick recovery; the skeleton gives 2
        // assassin points and 2 growth. The spider then adds to "spiders" and gives 2 bruiser
        // points but no growth.
        assertEquals(200, s.m_128451_("e"));
        assertEquals(160, s.m_128451_("killRecovery"));
        assertEquals(2, s.m_128451_("assassinPoints"));
        assertEquals(2, s.m_128451_("growth"));
        kill(mob("spider", 1.5));
        assertEquals(1, s.m_128451_("spiders"));
        assertEquals(2, s.m_128451_("bruiserPoints"));
        assertEquals(2, s.m_128451_("growth"));
        var gui = Minecraft.m_91087_().f_91065_;
        assertNull(gui.hostOverlayMessage);
        // The phantom brings flight points from 49 to 50, and the overlay, unset before, now
        // starts with the update message.
        kill(mob("phantom", 1.5));
        assertEquals(50, s.m_128451_("flightPoints"));
        assertTrue(gui.hostOverlayMessage.getString().startsWith("Void evolution updated"));
        Host.tick(20);
        // Health rises from 6 by one point per 20 ticks while recovery runs: 7 after 20 ticks, 14
        // after 160, when "killRecovery" reaches 0.
        assertEquals(7, p.m_21223_());
        Host.tick(140);
        assertEquals(14, p.m_21223_());
        assertEquals(0, s.m_128451_("killRecovery"));
    }

    @Test void rangedShieldsElytraAndOffDietFoodAreRefusedAndACocoonBlocksEveryAction() {
        // Food 10 leaves room to eat. Three items are refused and one is eaten; holding the next
        // item, use returns FAIL.
        boot(Dist.DEDICATED_SERVER); p.m_36324_().m_38705_(10);
        assertFalse(use(f_42411_) || use(f_42740_) || use(f_42406_));
        assertTrue(use(f_42579_));
        hold(f_42741_, f_41852_);
        assertEquals(InteractionResult.FAIL, p.hostUseItem(MAIN));
        s.m_128405_("passiveMask", 4);
        assertTrue(use(f_42717_));
        // While "cocoon" is above 0, eating, attacking and breaking fail, and the right-click
        // block and entity events are cancelled; at 0 the block breaks.
        s.m_128405_("cocoon", 100);
        assertFalse(use(f_42579_));
        Mob cow = mob("cow", 1.5); p.hostAttack(cow);
        assertEquals(10, cow.m_21223_());
        BlockPos below = new BlockPos(0, -1, 0);
        assertFalse(p.hostBreakBlock(below));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, MAIN, below)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(p, MAIN, cow)));
        s.m_128405_("cocoon", 0);
        assertTrue(p.hostBreakBlock(below));
    }

    @Test void branchAttributesFollowTheBranchAndHpRankAndClampHealth() {
        boot(Dist.DEDICATED_SERVER); Host.tick(1);
        // Max health goes by branch: 12, 16 and 20 for branches 0, 1 and 2. "hpRank" 2 adds 8 to
        // reach 28, and branch 2 also reads 4 and 4.4 for the two other attributes.
        assertEquals(12, p.m_21233_());
        s.m_128405_("branch", 1); Host.tick(1);
        assertEquals(16, p.m_21233_());
        s.m_128405_("branch", 2); Host.tick(1);
        assertEquals(20, p.m_21233_());
        s.m_128405_("hpRank", 2); Host.tick(1);
        assertEquals(28, p.m_21233_());
        assertEquals(4, p.m_21133_(Attributes.f_22284_));
        assertEquals(4.4, p.m_21133_(Attributes.f_22283_), 1e-9);
        // Full health of 28 is clamped to the new maximum of 16 on branch 1, and the first of
        // those two attributes falls to 0.
        p.m_21153_(28); s.m_128405_("branch", 1); Host.tick(1);
        assertEquals(16, p.m_21223_());
        assertEquals(0, p.m_21133_(Attributes.f_22284_));
    }

    @Test void aTwoHandedReverseGripHitProcsTheBranchQThirteenTicksLater() throws Exception {
        pack("items/reverse_grip_weapons", "iron_sword");
        boot(Dist.DEDICATED_SERVER); s.m_128405_("passiveMask", 4); hold(f_42383_, f_42383_);
        Mob zombie = mob("zombie", 1.5);
        // Seed 4640 makes the roll succeed; the extra hit lands on the 13th tick, not before, and
        // takes more than 8 health.
        p.m_217043_().m_188584_(4640); p.hostAttack(zombie);
        float hit = zombie.m_21223_();
        Host.tick(12);
        assertEquals(hit, zombie.m_21223_());
        Host.tick(1);
        assertTrue(zombie.m_21223_() < hit - 8);
    }

    @Test void hostileMobsThatSeeACocoonFollowFromAfarUntilItEndsOrTheyDie() {
        boot(Dist.DEDICATED_SERVER); Mob zombie = mob("zombie", 8), hidden = mob("zombie", -8), cow = mob("cow", 4);
        l.m_7731_(new BlockPos(0, 1, -4), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_(), 3);
        Evolution.begin(p, 3); Host.tick(20);
        // During a cocoon from Evolution.begin, the zombie in clear view gets follow range 64; the
        // hidden zombie and the cow together read 32, so neither is raised.
        assertEquals(64, zombie.m_21133_(Attributes.f_22277_));
        assertEquals(32, hidden.m_21133_(Attributes.f_22277_) + cow.m_21133_(Attributes.f_22277_));
        // After cancel, the range stays at 64 for 24 ticks and returns to 16 on the 25th; a killed
        // follower is back at 16 after one tick.
        Evolution.cancel(s); Host.tick(24);
        assertEquals(64, zombie.m_21133_(Attributes.f_22277_));
        Host.tick(1);
        assertEquals(16, zombie.m_21133_(Attributes.f_22277_));
        Evolution.begin(p, 3); Host.tick(20); zombie.m_6074_(); Host.tick(1);
        assertEquals(16, zombie.m_21133_(Attributes.f_22277_));
    }

    @Test void theServerConfigAndTheFlightFileChangePoints() throws Exception {
        pack("entity_types/bruiser_point_mobs", "cow"); restart();
        Path dir = Files.createTempDirectory("config"), flight = dir.resolve("for-the-void-flight.json");
        System.setProperty("host.configdir", dir.toString());
        // Detection off, 5 points per included tag, two zombie bruiser overrides, and two husk
        // assassin entries, one of them without a value.
        Files.writeString(dir.resolve("velvivex-server.toml"), "[points]\nautomaticDetection = false\nincludedTagPoints = 5\nbruiserOverrides = [\"minecraft:zombie=7\", \"minecraft:zombie=9\"]\nassassinOverrides = [\"minecraft:husk=5\", \"husk\"]\n");
        // Host.start is called directly, so l keeps its earlier value; mob still works because it
        // summons by p.
        p = Host.start(Dist.DEDICATED_SERVER, Host.ORIGIN); s = VelvivexMod.state(p);
        kill(mob("zombie", 1.5)); kill(mob("husk", 1.5)); kill(mob("phantom", 1.5)); kill(mob("cow", 1.5));
        // 14 fits the later zombie override, 9, plus 5 for the tagged cow; the husk adds no
        // assassin points, and the phantom adds one flight point.
        assertEquals(14, s.m_128451_("bruiserPoints"));
        assertEquals(0, s.m_128451_("assassinPoints"));
        assertEquals(1, s.m_128451_("flightPoints"));
        // The directory started empty, so the run created the flight file with a
        // detectFlightControllers key.
        assertTrue(Files.readString(flight).contains("detectFlightControllers"));
        // Detection off, zombie and phantom included, phantom excluded. After restart drops the
        // cached file, only one of the phantom, bee and zombie kills adds a point, and of those
        // three only the zombie is included and not excluded.
        Files.writeString(flight, "{\"detectFlightControllers\":false,\"include\":[\"minecraft:zombie\",\"minecraft:phantom\"],\"exclude\":[\"minecraft:phantom\"]}");
        restart();
        kill(mob("phantom", 1.5)); kill(mob("bee", 1.5)); kill(mob("zombie", 1.5));
        assertEquals(2, s.m_128451_("flightPoints"));
    }
}
