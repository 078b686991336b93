/*
 * Client-only registration hooks on the mod event bus. They register the ichor particle factory,
 * attach the wing and claw layers to every player skin renderer, and register the evolution key,
 * the spine entity renderer and an ability overlay drawn above all other HUD elements. A separate
 * entry point applies a leap packet's velocity to the local player.
 */
package vn.velvivex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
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
        // The sprite set is captured once, and each ichor particle the factory spawns is handed
        // that same set.
        event.registerSpriteSet(VoidParticles.ICHOR.get(), sprites ->
                (type, level, x, y, z, xSpeed, ySpeed, zSpeed) ->
                        new IchorParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites));
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event) {
        // The ghost renderer gets the layer context in the same event that adds the player layers.
        GhostRenderer.initialize(event.getContext());
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            // A skin name can map to no renderer, so it is skipped instead of being dereferenced.
            if (renderer == null) continue;
            // The wing layer is added before the claw layer, so on each renderer the wings come
            // first in layer order.
            renderer.m_115326_(new WingsLayer(renderer));
            renderer.m_115326_(new ClawLayer(renderer));
        }
    }

    @SubscribeEvent
    public static void keys(RegisterKeyMappingsEvent event) {
        event.register(EvolutionScreen.KEY);
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Spine.TYPE.get(), SpineRenderer::new);
    }

    @SubscribeEvent
    public static void overlays(RegisterGuiOverlaysEvent event) {
        // The overlay passes the GUI's current left and right height counters through, so
        // VisualClient can position itself against the vanilla HUD stacks.
        event.registerAboveAll("abilities", (gui, graphics, partialTick, width, height) ->
                VisualClient.render(graphics, width, height, gui.leftHeight, gui.rightHeight));
    }

    static void launch(LeapNetwork.Launch packet) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Outside a world there is no local player, and the packet is ignored.
        if (player == null) return;
        player.m_6853_(false); // clear on-ground state before applying the launch velocity
        player.m_20334_(packet.x(), packet.y(), packet.z());
    }
}
