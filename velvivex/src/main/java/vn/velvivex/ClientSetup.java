/*
 * Handles client-only startup events on the mod bus. It registers the ichor particle factory, the
 * cocoon and ghost renderers, extra player render layers, a key mapping, the spine entity renderer
 * and the abilities HUD overlay. It also provides `launch()`, which applies a received `Launch`
 * vector to the local player.
 */
package vn.velvivex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    @SubscribeEvent
    public static void particles(RegisterParticleProvidersEvent event) {
        // Every ichor particle spawned gets a new `IchorParticle` built from the spawn position
        // and velocity, sharing one sprite set.
        event.registerSpriteSet(VoidParticles.ICHOR.get(), sprites ->
                (type, level, x, y, z, vx, vy, vz) ->
                        new IchorParticle(level, x, y, z, vx, vy, vz, sprites));
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        // These two initializers run each time the `AddLayers` event fires, before any layers are
        // added.
        CocoonRenderer.initialize();
        GhostRenderer.initialize(event.getContext());
        // Each player skin variant gets both the wings layer and the claw layer. Skins whose
        // renderer is null are skipped.
        for (var skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                renderer.m_115326_(new WingsLayer(renderer));
                renderer.m_115326_(new ClawLayer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(EvolutionScreen.KEY);
    }

    /**
     * `launch()` does nothing when there is no local player. Otherwise it calls `m_6853_(false)`
     * and then passes the launch's `x`, `y` and `z` to `m_20334_`, in that order.
     */
    static void launch(LeapNetwork.Launch launch) {
        var player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_6853_(false);
            player.m_20334_(launch.x(), launch.y(), launch.z());
        }
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Spine.TYPE.get(), SpineRenderer::new);
    }

    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent event) {
        // The overlay is registered above all others under the ID "abilities". It passes the
        // screen size plus gui's current `leftHeight` and `rightHeight` on to
        // `VisualClient.render`.
        event.registerAboveAll("abilities", (gui, graphics, partialTick, width, height) ->
                VisualClient.render(graphics, width, height, gui.leftHeight, gui.rightHeight));
    }
}
