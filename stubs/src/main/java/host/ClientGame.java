// Stand-in for the client half of single player: the Minecraft client, its level of entity twins, client ticks and frames.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ClientGame {
    private static Minecraft mc;
    private static MinecraftServer server;
    private static java.util.UUID playerId;
    private static final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    private static final Random random = new Random();
    private static int renderTick;
    /** Host: the mouse position on the GUI (off screen by default, so nothing is hovered). */
    public static int mouseX = -1, mouseY = -1;
    /** Host: the first-person hands drawn in the last frame (a canceled RenderHandEvent leaves its hand out). */
    public static final List<InteractionHand> handsDrawn = new ArrayList<>();

    private ClientGame() {}

    /** Starts the client of this server player: registration events, then its level with a twin of each entity. */
    public static Minecraft start(MinecraftServer server, ServerPlayer player) {
        stop();
        ClientGame.server = server;
        ClientGame.playerId = player.m_20148_();
        mc = new Minecraft();
        Host.onClient(ClientGame::registerClient);
        Host.onClient(ClientGame::sync);
        return mc;
    }

    /** The running client, or null. */
    public static Minecraft client() { return mc; }

    /** Fires the client registration events on the mod bus, then makes the renderers and adds their layers. */
    public static void registerClient() {
        EntityRenderDispatcher dispatcher = mc.m_91290_();
        overlays.clear();
        ModLoader.fireModBus(new RegisterKeyMappingsEvent(mc.f_91066_));
        ModLoader.fireModBus(new EntityRenderersEvent.RegisterRenderers(dispatcher));
        ModLoader.fireModBus(new RegisterParticleProvidersEvent(mc.f_91061_));
        ModLoader.fireModBus(new RegisterGuiOverlaysEvent(overlays));
        EntityRendererProvider.Context context = dispatcher.hostCreateRenderers();
        ModLoader.fireModBus(new EntityRenderersEvent.AddLayers(dispatcher.hostPlayerRenderers, context));
    }

    /** One client tick after a server tick: ClientTickEvent START, GUI/screen/level ticks, the server state copied to the twins, particles and sounds, END. */
    public static void afterServerTick() {
        if (mc == null) return;
        Host.onClient(() -> {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            boolean paused = mc.m_91104_();
            mc.f_91065_.m_193832_(paused);
            if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
            if (!paused && mc.f_91073_ != null) mc.f_91073_.hostTick();
            sync();
            if (!paused) mc.f_91061_.m_107388_();
            mc.m_91106_().m_120389_(paused);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    private static ServerPlayer serverPlayer() {
        for (ServerPlayer p : server.hostPlayers()) if (p.m_20148_().equals(playerId) && !p.m_213877_()) return p;
        return null;
    }

    /** Copies the server's level to the client: new twins for new entities, state for all, removed ones go; a new dimension gets a new level. */
    private static void sync() {
        ServerPlayer owner = serverPlayer();
        if (owner == null) return;
        Level serverLevel = owner.m_9236_();
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != serverLevel.m_46472_()) {
            mc.f_91073_ = new ClientLevel(mc, serverLevel.m_46472_());
            mc.f_91074_ = null;
            mc.f_91061_.m_107342_(mc.f_91073_);
        }
        ClientLevel level = mc.f_91073_;
        level.hostSetGameTime(serverLevel.m_46467_());
        level.hostSetDayTime(serverLevel.m_46468_());
        level.hostSetRaining(serverLevel.m_46471_());
        Map<Integer, Entity> live = new HashMap<>();
        for (Entity e : serverLevel.hostEntities()) if (!e.m_213877_()) live.put(e.m_19879_(), e);
        for (Entity twin : level.hostEntities()) {
            Entity source = live.get(twin.m_19879_());
            if (source == null || !source.m_20148_().equals(twin.m_20148_())) {
                twin.m_142687_(Entity.RemovalReason.DISCARDED);
                level.hostRemove(twin);
            }
        }
        for (Entity source : live.values()) {
            Entity twin = level.m_6815_(source.m_19879_());
            if (twin == null) {
                twin = twinOf(source, level);
                if (twin == null) continue;
                twin.m_20234_(source.m_19879_());
                twin.m_20084_(source.m_20148_());
                twin.hostCopyFrom(source);
                twin.m_20248_(source.m_20185_(), source.m_20186_(), source.m_20189_());
                level.m_7967_(twin);
                if (twin instanceof LocalPlayer local) mc.f_91074_ = local;
            } else {
                // Twins take the whole server state each tick; a real client learns only what
                // packets carry.
                twin.hostCopyFrom(source);
            }
        }
    }

    /** The client entity for a server entity: the local player, another client player, or the type's own entity. */
    private static Entity twinOf(Entity source, ClientLevel level) {
        if (source.m_20148_().equals(playerId) && source instanceof Player p) return new LocalPlayer(mc, level, p.hostPlayerName());
        if (source instanceof Player p) return new RemotePlayer(level, p.hostPlayerName());
        return source.m_6095_().m_20615_(level);
    }

    /** Particles sent by the server (sendParticles), made on the client as its packet handler does. */
    public static void spawnParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (mc == null || mc.f_91073_ == null) return;
        Host.onClient(() -> {
            if (count == 0) {
                mc.f_91073_.m_7106_(type, x, y, z, speed * dx, speed * dy, speed * dz);
                return;
            }
            for (int i = 0; i < count; i++)
                mc.f_91073_.m_7106_(type, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                        random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        });
    }

    /**
     * Renders one frame: the level's entities (player renderers with RenderPlayerEvent.Pre and layers), RenderLevelStageEvent
     * AFTER_PARTICLES, the first-person hands (RenderHandEvent), then the GUI (RenderGuiEvent.Pre, overlays) and the open screen.
     * Returns the GUI drawing of the frame (null when nothing was drawn); world vertices are in the render buffers.
     */
    public static GuiGraphics frame(float partialTick) {
        if (mc == null || mc.f_91074_ == null || mc.f_91073_ == null) return null;
        GuiGraphics[] out = new GuiGraphics[1];
        Host.onClient(() -> out[0] = render(partialTick));
        return out[0];
    }

    private static GuiGraphics render(float partialTick) {
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.hostClear();
        mc.m_91290_().hostNameTags.clear();
        handsDrawn.clear();
        renderTick++;
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        Entity cameraEntity = mc.m_91288_();
        CameraType cameraType = mc.f_91066_.m_92176_();
        mc.hostCamera.m_90575_(cameraEntity, !cameraType.m_90612_(), cameraType.m_90613_(), partialTick);
        mc.m_91290_().m_114408_(mc.hostCamera);
        var camera = mc.hostCamera.m_90583_();
        PoseStack pose = new PoseStack();
        for (Entity e : level.m_104735_()) {
            // Every other entity is drawn; the game also culls entities by frustum and render
            // distance.
            if (e == cameraEntity && cameraType.m_90612_()) continue;
            double x = e.f_19790_ + (e.m_20185_() - e.f_19790_) * partialTick;
            double y = e.f_19791_ + (e.m_20186_() - e.f_19791_) * partialTick;
            double z = e.f_19792_ + (e.m_20189_() - e.f_19792_) * partialTick;
            mc.m_91290_().m_114384_(e, x - camera.f_82479_, y - camera.f_82480_, z - camera.f_82481_, e.m_5675_(partialTick), partialTick,
                    pose, buffers, light(level, e));
        }
        buffers.m_109911_();
        // Only this stage is posted; the game posts the event once for each render stage.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, renderTick, partialTick, mc.hostCamera));
        if (cameraType.m_90612_() && !mc.f_91066_.f_92062_ && !player.m_5833_()) {
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack stack = player.m_21120_(hand);
                if (!MinecraftForge.EVENT_BUS.post(new RenderHandEvent(hand, pose, buffers, light(level, player), partialTick, stack)))
                    handsDrawn.add(hand);
            }
        }
        if (mc.f_91066_.f_92062_ && mc.f_91080_ == null) return null;
        GuiGraphics graphics = new GuiGraphics(mc);
        int width = mc.m_91268_().m_85445_(), height = mc.m_91268_().m_85446_();
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(mc.m_91268_(), graphics, partialTick))) {
            ForgeGui gui = mc.f_91065_;
            gui.leftHeight = 39;
            gui.rightHeight = 39;
            // The vanilla survival HUD stacks health (and armor) on the left, food (and air) on the right.
            if (!player.m_7500_() && !player.m_5833_()) {
                // Always one row of hearts here; ForgeGui adds a row per ten hearts of max health
                // and absorption.
                gui.leftHeight += 10;
                if (player.m_21230_() > 0) gui.leftHeight += 10;
                gui.rightHeight += 10;
                if (player.m_5842_() || player.m_20146_() < player.m_6062_()) gui.rightHeight += 10;
            }
            // No RenderGuiOverlayEvent wraps each overlay and no RenderGuiEvent.Post follows,
            // unlike ForgeGui.
            for (IGuiOverlay overlay : List.copyOf(overlays.values())) overlay.render(gui, graphics, partialTick, width, height);
        }
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /** Packed light at an entity: the level's brightness there, as block and sky light. */
    private static int light(ClientLevel level, Entity e) {
        int l = level.m_46803_(new BlockPos((int) Math.floor(e.m_20185_()), (int) Math.floor(e.m_20188_()), (int) Math.floor(e.m_20189_())));
        // Block and sky light both get the one brightness value; the game reads them separately.
        return l << 4 | l << 20;
    }

    /** A key press of the mapping: one queued click. */
    public static void pressKey(KeyMapping key) { key.hostClick(); }

    /** A key press by GLFW key code: Escape closes an open screen; with no screen open, each registered mapping of the key gets a click. */
    public static void pressKey(int keyCode) {
        if (mc == null) return;
        if (mc.f_91080_ != null) {
            // Escape calls onClose directly, while Screen.keyPressed first asks shouldCloseOnEsc;
            // other keys never reach the screen.
            if (keyCode == 256) Host.onClient(mc.f_91080_::m_7379_);
            return;
        }
        for (KeyMapping key : mc.f_91066_.hostKeyMappings) if (key.hostKeyCode() == keyCode) key.hostClick();
    }

    /** A left click at the middle of a widget of the open screen; whether the screen took it. */
    public static boolean click(AbstractWidget widget) {
        if (mc == null || mc.f_91080_ == null) return false;
        boolean[] taken = new boolean[1];
        // Only mouseClicked runs; a real click also sends mouseReleased.
        Host.onClient(() -> taken[0] = mc.f_91080_.m_6375_(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0));
        return taken[0];
    }

    /** The tooltip lines of an item as the client builds them: its name (translation key, no language files), then ItemTooltipEvent. */
    public static List<Component> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        lines.add(Component.m_237115_(id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_()));
        Host.onClient(() -> MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, mc == null ? null : mc.f_91074_, lines)));
        return lines;
    }

    /** Leaves the world: ClientPlayerNetworkEvent.LoggingOut, then the client has no player, level or screen. */
    public static void leave() {
        if (mc == null || mc.f_91074_ == null) return;
        Host.onClient(() -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_)));
        mc.f_91080_ = null;
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        mc.f_91061_.m_107342_(null);
        playerId = null;
    }

    /** Stops the client (leaving the world first); Minecraft.getInstance() is then null. */
    public static void stop() {
        if (mc == null) return;
        leave();
        mc.hostStop();
        mc = null;
        server = null;
        overlays.clear();
        handsDrawn.clear();
    }
}
