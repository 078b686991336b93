/*
 * Client render hooks driven by per-player state from WingsLayer, looked up by player id. While a
 * player is cocooned, the cocoon is drawn at the player's position, and the normal model is also
 * suppressed once the cocoon value passes 58. While hidden, a ghost is drawn, and for the assassin
 * branch the normal model is cancelled. The local first-person hand is cancelled when cocooned or
 * when equipment is hidden.
 */
package vn.velvivex;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Cocoon and translucent post-landing model, and cancellation of the visible first-person arm/item. */
@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class LandingStealthRenderer {
    @SubscribeEvent
    public static void player(RenderPlayerEvent.Pre event) {
        // Events raised for a GhostPlayerRenderer pass through untouched, so this hook never acts
        // on them.
        if (event.getRenderer() instanceof GhostPlayerRenderer) return;
        var player = event.getEntity();
        if (WingsLayer.cocoon(player.m_20148_())) {
            PoseStack p = event.getPoseStack();
            Vec3 offset = event.getRenderer().m_7860_((AbstractClientPlayer) player, event.getPartialTick());
            p.m_85836_();
            // Negating the renderer's offset moves the cocoon back to the unshifted position; the
            // push and pop around it must stay paired.
            p.m_85837_(-offset.f_82479_, -offset.f_82480_, -offset.f_82481_);
            CocoonRenderer.render(p, event.getMultiBufferSource(), event.getPackedLight(),
                    player.f_19797_ + event.getPartialTick(), WingsLayer.state(player.m_20148_()).cocoon());
            p.m_85849_();
            // At 58 or below, the player model still renders alongside the cocoon.
            if (WingsLayer.state(player.m_20148_()).cocoon() > 58) {
                event.setCanceled(true);
            }
        } else if (WingsLayer.hidden(player.m_20148_())) {
            GhostRenderer.render(event);
            if (hideEquipment(player.m_20148_())) event.setCanceled(true);
        }
    }

    /**
     * True only when the player is hidden, has state, and that state's branch is ASSASSIN.
     */
    private static boolean hideEquipment(UUID player) {
        var state = WingsLayer.state(player);
        return WingsLayer.hidden(player) && state != null && state.branch() == EvolutionRules.ASSASSIN;
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        var local = Minecraft.m_91087_().f_91074_;
        // The local player field can be null, and that case is checked before any state lookup.
        if (local != null && (hideEquipment(local.m_20148_()) || WingsLayer.cocoon(local.m_20148_()))) event.setCanceled(true);
    }
}
