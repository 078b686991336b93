/*
 * Client-side state for the ability HUD, the target highlight and the cocoon film overlay, all
 * held in static fields shared by the handlers below. Network handlers (`accept`, `slash`,
 * `membraneState`) store incoming values along with the level they arrived in. The client tick
 * event ages that state, counts cooldowns down and plays the film sounds. The render paths
 * (`render`, `cocoonFilm`, `highlighted`) read the same fields and ignore anything left over from
 * another level. `logout` drops the stored state and clears the slash and wings caches.
 */
package vn.velvivex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class VisualClient {
    private static VisualNetwork.State state;
    private static int qCooldown;
    private static int wCooldown;
    private static int eCooldown;
    /**
     * Ticks since the last `accept`; `highlighted` needs it below 10 and `render` hides the HUD
     * once it passes 40.
     */
    private static int age;
    /**
     * Level that was current when the last state arrived, compared by identity so that state from
     * a previous level is ignored.
     */
    private static Object level;
    private static int cachedCols;
    private static int cachedRows;
    /**
     * -1 forces the colour grid to be recomputed on the next frame; it is reset whenever the grid
     * size changes.
     */
    private static int cachedFilmTick = -1;
    private static int[] filmRegions = new int[0];
    private static int[] filmColors = new int[0];
    /**
     * One offset per membrane region; `cocoonFilm` fills indices 0 to 6 and looks them up through
     * `filmRegions`.
     */
    private static final int[] filmDx = new int[7];
    private static final int[] filmDy = new int[7];
    private static Object filmLevel;
    private static int filmTicks;
    /**
     * Remaining film ticks seen on the previous tick, so `membraneSound` can detect when a
     * threshold is crossed.
     */
    private static int previousFilm;
    private static long filmReceived;

    /**
     * Only packets about the local player are used, and only when both a player and a level exist.
     */
    static void membraneState(VisualNetwork.Wings v) {
        var m = Minecraft.m_91087_();
        if (m.f_91074_ == null || m.f_91073_ == null
                || !v.player().equals(m.f_91074_.m_20148_()))
            return;
        int next = v.active() ? v.cocoon() : 0;
        // A new film (new level, none running, or a jump of more than 10 ticks) sets
        // `previousFilm` one above the start. With next=400, the first tick reads 400 and crosses
        // nothing; the next reads 399 and fires the 399 sound. A smaller refresh keeps
        // `previousFilm`, so thresholds already passed do not fire again.
        if (filmLevel != m.f_91073_ || filmTicks == 0 || next > filmTicks + 10)
            previousFilm = next + 1;
        filmLevel = m.f_91073_;
        filmTicks = next;
        filmReceived = m.f_91073_.m_46467_();
    }

    /**
     * Film ticks left, interpolated: e.g. filmTicks 400, received at time 1000, now 1005 and
     * partial 0.5 gives 394.5. The result is never negative, and it is 0 after a level change.
     */
    private static float filmRemaining(float partial) {
        var m = Minecraft.m_91087_();
        if (m.f_91073_ == null || filmLevel != m.f_91073_) return 0.0F;
        return Math.max(0.0F, filmTicks - (m.f_91073_.m_46467_() - filmReceived) - partial);
    }

    private static void membraneSound() {
        var m = Minecraft.m_91087_();
        int remaining = (int) Math.ceil(filmRemaining(0.0F));
        if (m.f_91074_ != null && m.f_91066_.m_92176_().m_90612_()
                && m.m_91288_() == m.f_91074_ && remaining > 0) {
            // Thresholds run in descending order and the `break` plays at most one sound pair per
            // tick, even if several thresholds are crossed at once. Thresholds above 60 use the
            // lower pitch.
            for (int layer : new int[]{399, 390, 379, 58, 43, 27, 12}) {
                if (previousFilm > layer && remaining <= layer) {
                    float pitch = layer > 60 ? 0.72F : 0.90F;
                    m.f_91073_.m_7785_(m.f_91074_.m_20185_(), m.f_91074_.m_20186_(),
                            m.f_91074_.m_20189_(), SoundEvents.f_11988_, SoundSource.PLAYERS,
                            0.48F, pitch, false);
                    m.f_91073_.m_7785_(m.f_91074_.m_20185_(), m.f_91074_.m_20186_(),
                            m.f_91074_.m_20189_(), SoundEvents.f_12388_, SoundSource.PLAYERS,
                            0.32F, pitch + 0.15F, false);
                    break;
                }
            }
        }
        // Updated on every tick, even when the sound conditions fail, so a threshold passed while
        // they fail never fires later.
        previousFilm = remaining;
    }

    private static final ResourceLocation BARS = new ResourceLocation("origins", "textures/gui/resource_bar.png");

    /**
     * Cooldowns are copied out so `tick` can count them down locally between packets.
     */
    static void accept(VisualNetwork.State v) {
        state = v;
        qCooldown = v.q();
        wCooldown = v.w();
        eCooldown = v.e();
        age = 0;
        level = Minecraft.m_91087_().f_91073_;
    }

    /**
     * Slash packets are dropped when no level is loaded. Otherwise the sound plays at the slash
     * position and the slash is queued for drawing.
     */
    static void slash(VisualNetwork.Slash v) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        level.m_7785_(v.x(), v.y(), v.z(), AbilitySounds.Q.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F, false);
        SlashRenderer.add(v);
    }

    /**
     * True only for a living target that matches `state.target()`, from state under 10 ticks old
     * in the current level, that is aimed at and passes `VelvivexMod.isolated`.
     */
    public static boolean highlighted(Entity entity) {
        var m = Minecraft.m_91087_();
        return state != null && state.active() && age < 10 && level == m.f_91073_
                && entity.m_9236_() == m.f_91073_ && entity.m_6084_()
                && entity.m_19879_() == state.target() && aimed(m, entity)
                && m.f_91074_ != null && entity instanceof LivingEntity living
                && VelvivexMod.isolated(m.f_91074_, living);
    }

    /**
     * Reach comes from `qReach` when it is stored, otherwise 6 for the ASSASSIN branch and 5 for
     * any other.
     */
    private static boolean aimed(Minecraft m, Entity entity) {
        if (m.f_91074_ == null) return false;
        var eye = m.f_91074_.m_146892_();
        double reach = EvolutionScreen.data.m_128441_("qReach") ? EvolutionScreen.data.m_128459_("qReach")
                : EvolutionScreen.data.m_128451_("branch") == EvolutionRules.ASSASSIN ? 6.0 : 5.0;
        var end = eye.m_82549_(m.f_91074_.m_20154_().m_82490_(reach));
        var box = entity.m_20191_();
        var hit = box.m_82371_(eye, end);
        // The ray misses and the eye is outside the box, so the entity cannot be aimed at.
        if (hit.isEmpty() && !box.m_82390_(eye)) return false;
        var terrain = m.f_91073_.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, m.f_91074_));
        // If the eye is inside the box, that alone counts as aimed. Otherwise the box hit must be
        // nearer than the first block hit along the same ray; squared distances are compared on
        // both sides, so their order matches.
        return hit.isEmpty() || eye.m_82557_(hit.get()) < eye.m_82557_(terrain.m_82450_());
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        state = null;
        level = null;
        filmLevel = null;
        previousFilm = 0;
        filmTicks = 0;
        SlashRenderer.clear();
        WingsLayer.clear();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Runs once per client tick, at the END phase only. Cooldowns stop at 0.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
        age++;
        qCooldown = Math.max(0, qCooldown - 1);
        wCooldown = Math.max(0, wCooldown - 1);
        eCooldown = Math.max(0, eCooldown - 1);
        SlashRenderer.tick();
        membraneSound();
    }

    @SubscribeEvent
    public static void cocoonFilm(RenderGuiEvent.Pre event) {
        var m = Minecraft.m_91087_();
        if (m.f_91074_ == null || !m.f_91066_.m_92176_().m_90612_()
                || m.m_91288_() != m.f_91074_
                || !WingsLayer.cocoon(m.f_91074_.m_20148_()))
            return;
        var g = event.getGuiGraphics();
        int screenWidth = m.m_91268_().m_85445_();
        int screenHeight = m.m_91268_().m_85446_();
        float time = m.f_91074_.f_19797_ + event.getPartialTick();
        // Tiles are at least 3 pixels, about width/96. For 1920x1080: panel 21, cols
        // ceil(1920/21)=92, rows ceil(1080/21)=52, so edge tiles may overhang the screen.
        int panel = Math.max(3, (screenWidth + 95) / 96);
        int cols = (screenWidth + panel - 1) / panel;
        int rows = (screenHeight + panel - 1) / panel;
        float remaining = filmRemaining(event.getPartialTick());
        // The grid caches are not touched until film time actually remains.
        if (remaining <= 0.0F) return;
        // The region map depends only on grid size, so it is rebuilt only on resize.
        // `MembraneMotion.region` must return 0 to 6, because the result indexes the 7-entry
        // offset arrays.
        if (cols != cachedCols || rows != cachedRows) {
            cachedCols = cols;
            cachedRows = rows;
            cachedFilmTick = -1;
            filmRegions = new int[cols * rows];
            filmColors = new int[cols * rows];
            for (int row = 0; row < rows; row++)
                for (int col = 0; col < cols; col++)
                    filmRegions[row * cols + col] = MembraneMotion.region(
                            (col + 0.5F) / cols, (row + 0.5F) / rows);
        }
        // Colours change at most once per value of the player tick count, not on every frame.
        if (cachedFilmTick != m.f_91074_.f_19797_) {
            cachedFilmTick = m.f_91074_.f_19797_;
            for (int row = 0; row < rows; row++)
                for (int col = 0; col < cols; col++)
                    filmColors[row * cols + col] = CocoonMembrane.pixel(col, row,
                            cols, rows, cachedFilmTick);
        }
        for (int region = 0; region < 7; region++) {
            float displacement = MembraneMotion.displacement(region, remaining);
            // Offsets are measured in tiles. Scaling by cols+14 and rows+14 lets a fully displaced
            // region move past the grid edge.
            filmDx[region] = Math.round(displacement * MembraneMotion.direction(region, 0) * (cols + 14));
            filmDy[region] = Math.round(displacement * MembraneMotion.direction(region, 1) * (rows + 14));
        }
        g.m_280588_(0, 0, screenWidth, screenHeight);
        g.m_286007_(() -> {
            for (int row = 0; row < rows; row++)
                for (int col = 0; col < cols; col++) {
                    int index = row * cols + col;
                    int region = filmRegions[index];
                    int dx = filmDx[region];
                    int dy = filmDy[region];
                    // Tiles shifted outside the grid are skipped rather than wrapped around.
                    if (col + dx < 0 || col + dx >= cols || row + dy < 0 || row + dy >= rows)
                        continue;
                    g.m_280509_((col + dx) * panel, (row + dy) * panel,
                            (col + dx + 1) * panel, (row + dy + 1) * panel, filmColors[index]);
                }
        });
        g.m_280618_();
    }

    static void render(GuiGraphics g, int width, int height, int left, int right) {
        var m = Minecraft.m_91087_();
        // The HUD stays hidden without active state, with state older than 40 ticks, without a
        // player, or when either of the other two flags is set.
        if (state == null || !state.active() || age > 40 || m.f_91074_ == null
                || m.f_91066_.f_92062_ || m.f_91074_.m_5833_()) return;
        int x = width / 2 + 20 + ClientOptions.HUD_X.get();
        int y = height - Math.max(46, right - 3) + ClientOptions.HUD_Y.get();
        int[] remaining = {qCooldown, wCooldown, eCooldown};
        // Totals below 1 become 1, so the ratio never divides by zero.
        int[] total = {Math.max(1, state.qTotal()), Math.max(1, state.wTotal()), Math.max(1, state.eTotal())};
        String[] key = {"q", "w", "e"};
        float[][] color = {{1F, 0.3F, 0.3F}, {0.8F, 0.4F, 1F}, {1F, 1F, 1F}};
        for (int i = 0; i < 3; i++) {
            // The Q and W bars stack upward 10 px apart on the right of centre. The E bar sits on
            // the left side and uses the `left` offset.
            int barY = i == 2 ? height - Math.max(46, left - 3) + ClientOptions.HUD_Y.get() : y - i * 10;
            int barX = i == 2 ? width / 2 - 81 + ClientOptions.HUD_X.get() : x;
            boolean locked = i == 2 && state.rank() < 1;
            // Fill is 71 px scaled by the part of the cooldown already elapsed: remaining 30 of
            // 120 gives 71*0.75 = 53 px. A locked E bar (rank below 1) stays empty.
            int fill = locked ? 0 : (int) (71 * (1.0 - Math.min(1.0, (double) remaining[i] / total[i])));
            g.m_280218_(BARS, barX, barY, 0, 0, 71, 5);
            g.m_280246_(color[i][0], color[i][1], color[i][2], 1.0F);
            // The coloured fill is drawn from row 50 of the bar texture over the row-0 background,
            // and the tint is reset right after so it does not carry over to the next draw.
            g.m_280218_(BARS, barX, barY, 0, 50, fill, 5);
            g.m_280246_(1, 1, 1, 1);
            if (locked) g.m_280246_(0.4F, 0.4F, 0.4F, 1);
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(barX - 10, barY - 2, 0);
            g.m_280168_().m_85841_(0.5F, 0.5F, 1);
            // The 16 px icon is drawn at half scale, 10 px left of the bar and 2 px above it. A
            // locked icon gets the grey tint set just before.
            g.m_280163_(new ResourceLocation("velvivex", "textures/hud/" + key[i] + ".png"), 0, 0, 0, 0, 16, 16, 16, 16);
            g.m_280168_().m_85849_();
            g.m_280246_(1, 1, 1, 1);
        }
    }
}
