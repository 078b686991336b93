/*
 * Client tests of the mod's drawing, sounds, tooltips and input, plus helpers that ClientRulesTest
 * imports statically. A test boots through Boot, changes the state tag or runs a /velvivex
 * command, and ticks the host so the result reaches the client. It then renders one frame through
 * ClientGame.frame and inspects what was captured. world groups captured vertices by texture path,
 * bars turns HUD blits into fill widths per icon, and button finds a widget of the open screen by
 * its exact label.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import host.ClientGame;
import host.Host;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    @AfterEach void stop() { Boot.stop(); }

    static Minecraft mc() { return Minecraft.m_91087_(); }

    /** A frame's world vertices by texture path (untextured types under their name). */
    static Map<String, List<Vertex>> world() {
        ClientGame.frame(0);
        // Types without a texture are keyed by hostName, such as lightning. Empty lists are
        // dropped so containsKey means something was drawn, and types sharing one path have their
        // lists concatenated instead of failing on the duplicate key.
        return mc().m_91269_().m_110104_().hostVertices.entrySet().stream().filter(e -> !e.getValue().isEmpty()).collect(Collectors.toMap(
                e -> e.getKey().hostTexture() == null ? e.getKey().hostName() : e.getKey().hostTexture().m_135815_(), Map.Entry::getValue, (a, b) -> java.util.stream.Stream.concat(a.stream(), b.stream()).toList()));
    }

    /** A frame's HUD blits: each icon texture path to the width of its bar's fill. */
    static Map<String, Float> bars() {
        List<Drawn> blits = ClientGame.frame(0).hostDrawn("blit");
        Map<String, Float> out = new java.util.HashMap<>();
        // Blits come in threes: for i = 2, 5, 8 the icon is blit i and the fill is blit i - 1,
        // whose width is x2 - x1; blits past the last full group are skipped.
        for (int i = 2; i < blits.size(); i += 3) out.put(blits.get(i).what().toString(), blits.get(i - 1).x2() - blits.get(i - 1).x1());
        return out;
    }

    static AbstractWidget button(String label) {
        // orElseThrow throws NoSuchElementException when no widget on the open screen carries the
        // label.
        return mc().f_91080_.m_6702_().stream().filter(w -> w.m_6035_().getString().equals(label)).findFirst().orElseThrow();
    }

    static ServerPlayer thirdPerson() {
        ServerPlayer p = Boot.client();
        mc().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        return p;
    }

    @Test void aStatePacketThenAFrameDrawsThreeBars() {
        ServerPlayer p = Boot.client();
        VelvivexMod.state(p).m_128405_("q", 300);
        Host.tick(2);
        Map<String, Float> bars = bars();
        // q at 300 leaves the Q fill at 35 of the 71 shown by the untouched W bar, and E at rank 0
        // is empty.
        assertEquals(35f, bars.get("velvivex:textures/hud/q.png"));
        assertEquals(71f, bars.get("velvivex:textures/hud/w.png"));
        assertEquals(0f, bars.get("velvivex:textures/hud/e.png"));
    }

    @Test void kOpensTheScreenAndAnEvolveClickReachesTheServer() {
        ServerPlayer p = Boot.client();
        CompoundTag s = VelvivexMod.state(p);
        // 1500 is action 1's assassinPoints threshold in EvolutionTest, so the first widget's
        // Evolve starts a 400 tick cocoon with pending 1.
        s.m_128405_("assassinPoints", 1500);
        Host.tick(5);
        ClientGame.pressKey(75);
        Host.tick(1);
        assertInstanceOf(EvolutionScreen.class, mc().f_91080_);
        ClientGame.click(mc().f_91080_.m_6702_().get(0));
        ClientGame.click(button("Evolve"));
        assertEquals(400, s.m_128451_("cocoon"));
        assertEquals(1, s.m_128451_("pending"));
    }

    @Test void tooltipsTellTheFormsLimits() {
        Boot.client();
        Host.tick(1);
        // Each item's tooltip must end with the paired phrase; the item checked afterwards with no
        // rule has exactly one line.
        for (Object[] c : new Object[][] {{Items.f_42741_, "Cannot equip Elytra"}, {Items.f_42411_, "Cannot use this item."},
                {Items.f_42740_, "Cannot use this item."}, {Items.f_42481_, "Heavy armor"}, {Items.f_42579_, "Carnivore: edible."},
                {Items.f_42406_, "Carnivore: cannot eat"}}) {
            List<Component> lines = ClientGame.tooltip(new ItemStack((net.minecraft.world.item.Item) c[0]));
            assertTrue(lines.get(lines.size() - 1).getString().contains((String) c[1]), lines.toString());
        }
        assertEquals(1, ClientGame.tooltip(new ItemStack(Items.f_42469_)).size());
    }

    @Test void aLeapLaunchesTheLocalPlayerAndAFrameDrawsItsWings() {
        ServerPlayer p = thirdPerson();
        VelvivexMod.state(p).m_128405_("eRank", 1);
        Host.tick(2);
        Boot.run(p, "/velvivex e");
        // Right after the command, before any tick, the local player's value already equals the
        // server player's, with f_82480_ above 0.5.
        assertEquals(p.m_20184_(), mc().f_91074_.m_20184_());
        assertTrue(p.m_20184_().f_82480_ > 0.5);
        assertFalse(mc().f_91074_.m_20096_());
        Host.tick(1);
        // The default wing frame is drawn with 11168 vertices.
        assertEquals(11168, world().get("textures/evolution/wing_default.png").size());
    }

    @Test void aCocoonHidesTheBodyAndHandShowsTheFilmAndMakesIchor() {
        ServerPlayer p = Boot.client();
        VelvivexMod.state(p).m_128405_("assassinPoints", 1500);
        Evolution.request(p, 1);
        // Eleven ticks in, more than 50 fills cover the 427 by 240 scissor, no hand is drawn, and
        // two sounds with m_7783_ 0.72 have played.
        Host.tick(11);
        List<Drawn> film = ClientGame.frame(0).hostDrawn("fill");
        assertTrue(film.size() > 50);
        assertArrayEquals(new int[] {0, 0, 427, 240}, film.get(0).scissor());
        assertTrue(ClientGame.handsDrawn.isEmpty());
        assertTrue(mc().f_91061_.hostParticles.stream().anyMatch(x -> x instanceof IchorParticle));
        assertEquals(2, mc().m_91106_().hostPlayed.stream().filter(x -> x.m_7783_() == 0.72f).count());
        mc().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        Map<String, List<Vertex>> w = world();
        assertTrue(w.containsKey("textures/evolution/cocoon.png"));
        assertFalse(w.containsKey("textures/entity/player/wide/steve.png"));
        // 11 + 345 = 356 ticks in the body shows again; 44 more make 400, the evolution completes
        // and the hint appears.
        Host.tick(345);
        assertTrue(world().containsKey("textures/entity/player/wide/steve.png"));
        Host.tick(44);
        assertEquals("Void evolution updated - Press K to view", mc().f_91065_.hostOverlayMessage.getString());
    }

    @Test void aQDrawsTheSlashPlaysItsSoundAndAnimation() {
        ServerPlayer p = Boot.client();
        Boot.summon(p, "zombie", 0.5, 0, 3);
        Host.tick(2);
        Boot.run(p, "/velvivex q");
        Host.tick(14);
        assertEquals(128, world().get("textures/slash.png").size());
        assertEquals("velvivex:q", mc().m_91106_().hostPlayed.get(0).hostSound().m_11660_().toString());
        assertTrue(PlayerAnimationAccess.getPlayerAnimLayer(mc().f_91074_).isActive());
    }

    @Test void anIsolatedAimedTargetGetsTheRing() {
        ServerPlayer p = Boot.client();
        Boot.summon(p, "zombie", 0.5, 0, 3);
        Host.tick(2);
        // One zombie 3 blocks ahead gets the 4-vertex ring; a second at 5 blocks ends the
        // isolation and the ring goes.
        assertEquals(4, world().get("textures/isolation.png").size());
        Boot.summon(p, "zombie", 0.5, 0, 5);
        Host.tick(2);
        assertFalse(world().containsKey("textures/isolation.png"));
    }

    @Test void aSpineFliesWithItsTrailAndBranchTexture() {
        ServerPlayer p = Boot.client();
        VelvivexMod.state(p).m_128405_("branch", 1);
        Boot.run(p, "/velvivex w");
        Host.tick(3);
        Map<String, List<Vertex>> w = world();
        assertFalse(w.get("textures/spine_assassin.png").isEmpty());
        // The spine's trail is drawn with the untextured lightning type.
        assertFalse(w.get("lightning").isEmpty());
    }

    @Test void theClientOptionsComeFromItsConfigFile() throws Exception {
        Path dir = Files.createTempDirectory("velvivex-config");
        // With the file's hudOffsetX 7 and hudOffsetY -9, the first HUD blit moves from 233, 194
        // to 240, 185, and the ring and claws are off.
        Files.writeString(dir.resolve("velvivex-client.toml"), "isolationRing = false\nshowClaws = false\nhudOffsetX = 7\nhudOffsetY = -9\n");
        System.setProperty("host.configdir", dir.toString());
        ServerPlayer p = Host.start(Dist.CLIENT, Host.ORIGIN);
        mc().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        Boot.summon(p, "zombie", 0.5, 0, 3);
        Host.tick(2);
        Drawn q = ClientGame.frame(0).hostDrawn("blit").get(0);
        assertEquals(233 + 7, q.x1());
        assertEquals(194 - 9, q.y1());
        Map<String, List<Vertex>> w = world();
        assertFalse(w.containsKey("textures/isolation.png"));
        assertFalse(w.containsKey("textures/evolution/claw_white.png"));
    }

    @Test void aJoiningPlayersWingsReachTheWatchersClientAtOnce() {
        ServerPlayer p = Boot.client();
        ServerPlayer other = Host.join("Other", Host.ORIGIN);
        assertEquals(0, Host.server().hostPlayers().indexOf(p));
        // The newcomer is second on the player list, and p's client sees its wing state active
        // without any tick.
        Host.onClient(() -> assertTrue(WingsLayer.state(other.m_20148_()).active()));
    }
}
