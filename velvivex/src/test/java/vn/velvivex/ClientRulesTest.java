/*
 * Client-side rule tests for the evolution screen, the HUD and player rendering. Each test changes
 * the player's VelvivexMod.state tag on the server and lets Host.tick carry the change to the
 * client before it checks widgets, drawn blits, vertices or played sounds. The ClientTest helpers
 * mc, button, world and bars come in through a static import. screen ticks five times, presses key
 * 75, then ticks once more, and returns the same player so it can wrap Boot.client().
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;
import static vn.velvivex.ClientTest.*;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import host.ClientGame;
import host.Host;
import host.ModLoader;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientRulesTest {
    @AfterEach void stop() { Boot.stop(); }

    static ServerPlayer screen(ServerPlayer p) {
        Host.tick(5);
        ClientGame.pressKey(75);
        Host.tick(1);
        return p;
    }

    /**
     * Goes through button, which throws when no widget has exactly this label, so a test can only
     * ask about labels that are on screen at that moment.
     */
    static boolean on(String label) { return button(label).f_93623_; }

    /**
     * Picks a widget by its position in the open screen's list, so these tests depend on that
     * order and not on labels.
     */
    static AbstractWidget widget(int i) { return mc().f_91080_.m_6702_().get(i); }

    /**
     * Counts matching entries across the whole hostPlayed list, so expected counts add up over the
     * test.
     */
    static long played(Predicate<String> sound) {
        return mc().m_91106_().hostPlayed.stream().filter(s -> sound.test(s.hostSound().m_11660_().toString())).count();
    }

    @Test void theUpgradePageGatesItsButtonsAndSavesThroughTheConfirmation() {
        ServerPlayer p = screen(Boot.client());
        CompoundTag s = VelvivexMod.state(p);
        // With the default state Reset is off; the reset test below sets branch 1 before it clicks
        // it.
        assertFalse(on("Reset"));
        ClientGame.click(button("Your upgrades"));
        assertFalse(on("Evolve Leap") || on("Evolve Health") || on("Select") || on("+1 point (30 lv)") || on("Save"));
        AbstractWidget buy = button("+1 point (30 lv)");
        // Puts the mouse one pixel past the buy button's m_252754_ and m_252907_ coordinates; a
        // frame hovered this way while the button is off plays no click sound.
        ClientGame.mouseX = buy.m_252754_() + 1;
        ClientGame.mouseY = buy.m_252907_() + 1;
        ClientGame.frame(0);
        assertEquals(0, played(id -> id.equals("minecraft:ui.button.click")));
        // Thirty matches the level cost of a passive point and 50 the flightPoints threshold
        // EvolutionTest gives action 3; five ticks let the screen pick both up.
        p.m_6749_(30);
        s.m_128405_("flightPoints", 50);
        Host.tick(5);
        assertTrue(on("Evolve Leap") && on("+1 point (30 lv)"));
        // Two more frames over the now-enabled button play the hover sound exactly once, so it
        // fires per hover and not per frame.
        ClientGame.frame(0);
        ClientGame.frame(0);
        assertEquals(1, played(id -> id.equals(SoundEvents.f_144243_.m_11660_().toString())));
        ClientGame.click(buy);
        // The purchase uses up the 30 just given: one passive point, and f_36078_ back to 0.
        assertEquals(1, s.m_128451_("passivePoints"));
        assertEquals(0, p.f_36078_);
        Host.tick(5);
        // Widget 7 is chosen by position, and Select on it plays velvivex:select once.
        ClientGame.click(widget(7));
        ClientGame.click(button("Select"));
        assertEquals(1, played(id -> id.equals("velvivex:select")));
        ClientGame.click(button("Save"));
        ClientGame.click(button("Okay"));
        // Okay confirms the save. pending becomes 8, the same action number EvolutionNetwork.save
        // yields in EvolutionTest, and pendingPassives holds bit 3, value 8.
        assertEquals(8, s.m_128451_("pending"));
        assertEquals(1 << 3, s.m_128451_("pendingPassives"));
        Host.tick(5);
        // Once a change is pending, Evolve Leap, Remove and Save all turn off.
        assertFalse(on("Evolve Leap") || on("Remove") || on("Save"));
    }

    @Test void theResetConfirmationNeedsABranchAndTenMeatInTheOffhand() {
        ServerPlayer p = Boot.client();
        CompoundTag s = VelvivexMod.state(p);
        // Branch 1 makes Reset clickable, but Confirm stays off while the offhand is empty.
        s.m_128405_("branch", 1);
        screen(p);
        ClientGame.click(button("Reset"));
        assertFalse(on("Confirm"));
        // Items.f_42579_ is the item ClientTest's tooltip calls edible; two ticks pass the new
        // offhand to the client before Confirm turns on.
        p.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42579_, 10));
        Host.tick(2);
        ClientGame.click(button("Confirm"));
        // Confirm starts action 6, takes all ten items, and returns to a page that shows Your
        // upgrades.
        assertEquals(6, s.m_128451_("pending"));
        assertTrue(p.m_21206_().m_41619_());
        assertTrue(on("Your upgrades"));
    }

    @Test void theGuideIsPagedByThePanelHeightAndItsEvolveFollowsThePoints() {
        ServerPlayer p = screen(Boot.client());
        // 1599 is one below the 1600 bruiserPoints threshold, so Evolve stays off until the value
        // is raised at the end.
        VelvivexMod.state(p).m_128405_("bruiserPoints", 1599);
        ClientGame.click(widget(1));
        assertFalse(on("<") || on("Evolve"));
        int n = 1;
        // n starts at 1 and gains one per click on >, so it ends equal to the page count; with 3
        // pages there are two clicks and n goes 1, 2, 3.
        for (; on(">"); n++) ClientGame.click(button(">"));
        int pages = n;
        assertTrue(on("<"));
        List<String> text = ClientGame.frame(0).hostDrawn("text").stream().map(Drawn::text).toList();
        assertTrue(text.contains("Guide " + pages + " / " + pages), text.toString());
        // The m_6050_ call at (200, 100) with 1 returns true and leaves the guide one page back,
        // at pages - 1.
        assertTrue(mc().f_91080_.m_6050_(200, 100, 1));
        assertTrue(ClientGame.frame(0).hostDrawn("text").stream().anyMatch(d -> d.text().equals("Guide " + (pages - 1) + " / " + pages)));
        // At scale 2, 1708 by 960 gives 854 by 480, twice the 427 by 240 the cocoon film's scissor
        // shows in ClientTest. The taller panel needs fewer pages; the count is parsed from after
        // "/ ", and the view lands on the last page.
        mc().hostResize(1708, 960, 2);
        List<String> big = ClientGame.frame(0).hostDrawn("text").stream().map(Drawn::text).filter(t -> t.startsWith("Guide ")).toList();
        int fewer = Integer.parseInt(big.get(0).substring(big.get(0).indexOf('/') + 2));
        assertTrue(fewer < pages);
        assertEquals(List.of("Guide " + fewer + " / " + fewer), big);
        VelvivexMod.state(p).m_128405_("bruiserPoints", 1600);
        Host.tick(5);
        assertTrue(on("Evolve"));
    }

    @Test void theHudLocksEBelowRankOneAndHidesWithoutFreshState() {
        ServerPlayer p = Boot.client();
        Host.tick(2);
        // Blits 6 to 8 are the third group of three. In bars' layout index 7 is the fill and index
        // 8 the icon: below rank one the fill has zero width and the icon's first tint channel is
        // 0.4.
        List<Drawn> e = ClientGame.frame(0).hostDrawn("blit").subList(6, 9);
        assertEquals(0, e.get(1).x2() - e.get(1).x1());
        assertEquals(0.4f, e.get(2).tint()[0]);
        VelvivexMod.state(p).m_128405_("eRank", 1);
        Host.tick(2);
        // At eRank 1 the E fill is 71 wide, the same width a full W bar shows in ClientTest.
        assertEquals(71f, bars().get("velvivex:textures/hud/e.png"));
        // Forty-one client-side ticks with no server tick hide all HUD blits; two real ticks bring
        // all nine back.
        for (int i = 0; i < 41; i++) ClientGame.afterServerTick();
        assertTrue(ClientGame.frame(0).hostDrawn("blit").isEmpty());
        Host.tick(2);
        assertEquals(9, ClientGame.frame(0).hostDrawn("blit").size());
        p.hostSetGameMode("spectator");
        Host.tick(2);
        assertTrue(ClientGame.frame(0).hostDrawn("blit").isEmpty());
    }

    @Test void belowRankTwoWingsShowOnlyInTheFirstEightTicksOfALeap() {
        ServerPlayer p = thirdPerson();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("eRank", 1);
        Host.tick(2);
        assertFalse(world().containsKey("textures/evolution/wing_default.png"));
        // The leap's wings are drawn after 7 ticks and gone after the 8th.
        Boot.run(p, "/velvivex e");
        Host.tick(7);
        assertTrue(world().containsKey("textures/evolution/wing_default.png"));
        Host.tick(1);
        assertFalse(world().containsKey("textures/evolution/wing_default.png"));
        // Rank 2 with branch 2 keeps the bruiser wings drawn without any leap.
        s.m_128405_("eRank", 2);
        s.m_128405_("branch", 2);
        Host.tick(2);
        assertTrue(world().containsKey("textures/evolution/wing_bruiser.png"));
        // Pins the flap curve at two inputs: 0.5 at 2 and 1 at 4, each within 1e-6.
        assertEquals(0.5F, WingMotion.flap(2), 1e-6F);
        assertEquals(1F, WingMotion.flap(4), 1e-6F);
    }

    @Test void theBruiserSlashIsTintedOrangeFromTheSlashTexture() {
        ServerPlayer p = Boot.client();
        VelvivexMod.state(p).m_128405_("branch", 2);
        Boot.summon(p, "zombie", 0.5, 0, 3);
        Host.tick(2);
        Boot.run(p, "/velvivex q");
        Host.tick(14);
        String texture = world().keySet().stream().filter(k -> k.contains("bruiser_slash")).findFirst().orElseThrow();
        // Takes the first entry of the texture manager's hostTextures, which the test treats as
        // the tinted slash.
        DynamicTexture orange = (DynamicTexture) mc().m_91097_().hostTextures.values().iterator().next();
        assertEquals("dynamic/velvivex_bruiser_slash_1_1", texture);
        assertEquals(0xFF5FCBFF, orange.m_117991_().m_84985_(0, 0));
    }

    @Test void aHiddenAssassinIsDrawnAsAGhostWithoutBodyOrHandAndPulsesEvery200Ticks() {
        ServerPlayer p = thirdPerson();
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("branch", 1);
        // Branch 1 with landingStealth 300 at night: every steve vertex then has alpha below 255,
        // and a generic particle is drawn.
        s.m_128405_("landingStealth", 300);
        Boot.run(p, "/time set night");
        Host.tick(2);
        var w = world();
        assertFalse(w.get("textures/entity/player/wide/steve.png").isEmpty());
        assertTrue(w.get("textures/entity/player/wide/steve.png").stream().allMatch(v -> v.a() < 255));
        assertTrue(w.containsKey("textures/particle/generic_0.png"));
        // The body is gone 32 ticks in and back at 2 + 30 + 178 = 210 ticks.
        Host.tick(30);
        assertFalse(world().containsKey("textures/entity/player/wide/steve.png"));
        Host.tick(178);
        assertTrue(world().containsKey("textures/entity/player/wide/steve.png"));
        mc().f_91066_.m_92157_(net.minecraft.client.CameraType.FIRST_PERSON);
        ClientGame.frame(0);
        // Back in first person the hidden player's hand is not drawn either.
        assertTrue(ClientGame.handsDrawn.isEmpty());
    }

    @Test void aViewHintsNewUnlocksOnlyWhileTheScreenIsClosed() {
        ServerPlayer p = screen(Boot.client());
        Boot.run(p, "/velvivex unlock_all_passives");
        // While the screen is open, unlocking every passive sets no overlay message.
        assertNull(mc().f_91065_.hostOverlayMessage);
        // Key 256 comes first; branch 1 with growth 1000, which EvolutionTest shows allows action
        // 5, then brings up the hint.
        ClientGame.pressKey(256);
        CompoundTag s = VelvivexMod.state(p);
        s.m_128405_("branch", 1);
        s.m_128405_("growth", 1000);
        Host.tick(5);
        assertEquals("Void evolution updated - Press K to view", mc().f_91065_.hostOverlayMessage.getString());
    }

    @Test void withoutPlayerAnimatorAQStillOpensTheClawsButAddsNoLayer() {
        // Added before the boot so this boot runs without playeranimator; Boot.stop clears it
        // afterwards.
        ModLoader.ABSENT.add("playeranimator");
        ServerPlayer p = thirdPerson();
        Boot.summon(p, "zombie", 0.5, 0, 3);
        Host.tick(2);
        String claw = "textures/evolution/claw_white.png";
        var closed = world().get(claw);
        Boot.run(p, "/velvivex q");
        Host.tick(8);
        // The claw vertices change after Q even though no animation layer becomes active.
        assertNotEquals(closed, world().get(claw));
        assertFalse(PlayerAnimationAccess.getPlayerAnimLayer(mc().f_91074_).isActive());
    }
}
