/*
 * Holds the ability snapshot the server last synced and turns it into client visuals. accept
 * stores a State and copies its q, w and e counters, which tick lowers by one per unpaused tick so
 * the HUD bars keep draining between packets. age counts ticks since that sync: highlighted trusts
 * the snapshot for under 10 ticks and render draws the bars for up to 40. level records the world
 * at sync time so a snapshot from an earlier world is ignored, and logout clears all of this
 * together with the slash and wing renderers.
 */
package vn.velvivex;

import io.github.apace100.apoli.util.ApoliConfigs;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class VisualClient {
    /**
     * Null before the first sync and after logout; highlighted and render both test it before
     * reading any field.
     */
    private static VisualNetwork.State state;
    /**
     * Local countdown copies of the synced counters: a synced value of 20 reads 15 after five
     * ticks, and each stops at 0.
     */
    private static int q;
    private static int w;
    private static int e;
    /**
     * Ticks since the last accept; each new packet resets it to 0.
     */
    private static int age;
    /**
     * Compared by identity with the current client level, so after a world change highlighting
     * stays off until a new sync arrives.
     */
    private static Object level;
    private static final ResourceLocation BARS = new ResourceLocation("origins", "textures/gui/resource_bar.png");

    static void accept(VisualNetwork.State sync) {
        state = sync;
        q = sync.q();
        w = sync.w();
        e = sync.e();
        age = 0;
        level = Minecraft.m_91087_().f_91073_;
    }

    /**
     * Does nothing, sound included, when no client world is loaded; otherwise plays the Q sound at
     * the slash position and queues the slash for SlashRenderer.
     */
    static void slash(VisualNetwork.Slash slash) {
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        if (world == null) {
            return;
        }
        world.m_7785_(slash.x(), slash.y(), slash.z(), AbilitySounds.Q.get(), SoundSource.PLAYERS,
                1F, 1F, false);
        SlashRenderer.add(slash);
    }

    /**
     * True only for the entity whose network id equals the synced target, and only while the
     * snapshot is under 10 ticks old, from the current level, the crosshair ray reaches the entity
     * before any block, and VelvivexMod.isolated accepts it for the local player.
     */
    public static boolean highlighted(Entity rendered) {
        Minecraft client = Minecraft.m_91087_();
        return state != null && state.active() && age < 10 && level == client.f_91073_
                && rendered.m_9236_() == client.f_91073_ && rendered.m_6084_()
                && rendered.m_19879_() == state.target() && aimed(client, rendered)
                && client.f_91074_ != null && rendered instanceof LivingEntity living
                && VelvivexMod.isolated(client.f_91074_, living);
    }

    /**
     * Casts a ray from the eye along the look direction. Its length is the stored qReach if
     * present, else 6 for branch 1, else 5. A ray that misses the box fails unless the eye is
     * inside it, which passes at once. Otherwise the box entry point must be nearer than the first
     * block hit: box at 3 and wall at 4 passes, wall at 2 fails.
     */
    private static boolean aimed(Minecraft client, Entity rendered) {
        if (client.f_91074_ == null) {
            return false;
        }
        Vec3 eye = client.f_91074_.m_146892_();
        double range = EvolutionScreen.data.m_128441_("qReach") ? EvolutionScreen.data.m_128459_("qReach")
                : EvolutionScreen.data.m_128451_("branch") == 1 ? 6.0D : 5.0D;
        Vec3 gaze = eye.m_82549_(client.f_91074_.m_20154_().m_82490_(range));
        Optional<Vec3> hit = rendered.m_20191_().m_82371_(eye, gaze);
        if (hit.isEmpty() && !rendered.m_20191_().m_82390_(eye)) {
            return false;
        }
        BlockHitResult block = client.f_91073_.m_45547_(new ClipContext(eye, gaze,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, client.f_91074_));
        // Squared distances are compared, which keeps the same order as real distances.
        return hit.isEmpty() || eye.m_82557_(hit.get()) < eye.m_82557_(block.m_82450_());
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        state = null;
        level = null;
        SlashRenderer.clear();
        vn.velvivex.WingsLayer.clear();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase gives exactly one step per tick; while m_91104_ is true,
        // counters, age and slashes all freeze.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) {
            return;
        }
        age++;
        q = Math.max(0, q - 1);
        w = Math.max(0, w - 1);
        e = Math.max(0, e - 1);
        SlashRenderer.tick();
    }

    @SubscribeEvent
    public static void cocoonFilm(RenderGuiEvent.Pre event) {
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null || !client.f_91066_.m_92176_().m_90612_()
                || client.m_91288_() != client.f_91074_
                || !vn.velvivex.WingsLayer.cocoon(client.f_91074_.m_20148_())) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = client.m_91268_().m_85445_();
        int height = client.m_91268_().m_85446_();
        // Tick count plus partial tick gives a smoothly rising time value for the membrane
        // animation.
        float life = client.f_91074_.f_19797_ + event.getPartialTick();
        // Cell size is the width over 96, rounded up, with a minimum of 3 px. At 1920x1080 this
        // gives 20 px cells in 96 columns and 54 rows. Rounding up means the last row and column
        // may run past the screen edge rather than leave a gap.
        int cell = Math.max(3, (width + 95) / 96);
        int cols = (width + cell - 1) / cell;
        int rows = (height + cell - 1) / cell;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                graphics.m_280509_(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell,
                        CocoonMembrane.pixel(col, row, cols, rows, life));
            }
        }
    }

    /**
     * Draws the three cooldown bars. It is skipped with no snapshot, an inactive one, or one older
     * than 40 ticks, which hides stale bars if syncs stop.
     */
    static void render(GuiGraphics graphics, int width, int height, int armor, int health) {
        Minecraft client = Minecraft.m_91087_();
        if (state == null || !state.active() || age > 40
                || client.f_91074_ == null || client.f_91066_.f_92062_
                || client.f_91074_.m_5833_()) {
            return;
        }
        int dx = ApoliConfigs.CLIENT.resourcesAndCooldowns.hudOffsetX.get();
        int dy = ApoliConfigs.CLIENT.resourcesAndCooldowns.hudOffsetY.get();
        // The q and w bars sit right of centre, with w 10 px above q, and their height follows the
        // health offset. The e bar sits left of centre on the armor offset. With health 60, y =
        // height - 57; below 49 it stays at height - 46.
        int x = width / 2 + 20 + dx;
        int y = height - Math.max(46, health - 3) + dy;
        int[] values = {q, w, e};
        // Totals are floored at 1 so a zero total cannot divide by zero below.
        int[] totals = {Math.max(1, state.qTotal()), Math.max(1, state.wTotal()), Math.max(1, state.eTotal())};
        String[] names = {"q", "w", "e"};
        float[][] colours = {{1F, 0.3F, 0.3F}, {0.8F, 0.4F, 1F}, {1F, 1F, 1F}};
        for (int index = 0; index < 3; index++) {
            int barY = index == 2 ? height - Math.max(46, armor - 3) + dy : y - index * 10;
            int barX = index == 2 ? width / 2 - 81 + dx : x;
            boolean locked = index == 2 && state.rank() < 1;
            // Fill grows as the counter falls: q at 150 of 600 gives 71 * 0.75 = 53 px, and a
            // counter at 0 gives the full 71. A locked e bar (rank below 1) stays empty.
            int fill = locked ? 0 : (int) (71.0D * (1D - Math.min(1D, (double) values[index] / totals[index])));
            graphics.m_280218_(BARS, barX, barY, 0, 0, 71, 5);
            graphics.m_280246_(colours[index][0], colours[index][1], colours[index][2], 1F);
            // The fill is drawn from row 50 of the same texture under the bar's tint; the tint is
            // reset to white before the icon.
            graphics.m_280218_(BARS, barX, barY, 0, 50, fill, 5);
            graphics.m_280246_(1F, 1F, 1F, 1F);
            if (locked) {
                graphics.m_280246_(0.4F, 0.4F, 0.4F, 1F);
            }
            // Each icon is drawn at half scale, 10 px left of and 2 px above its bar, so the 16 px
            // texture shows as 8 px and is greyed when locked.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(barX - 10, barY - 2, 0);
            graphics.m_280168_().m_85841_(0.5F, 0.5F, 1F);
            graphics.m_280163_(new ResourceLocation("velvivex",
                    "textures/hud/" + names[index] + ".png"), 0, 0, 0, 0, 16, 16, 16, 16);
            graphics.m_280168_().m_85849_();
            graphics.m_280246_(1F, 1F, 1F, 1F);
        }
    }
}
