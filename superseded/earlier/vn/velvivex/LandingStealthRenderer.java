/*
 * Client-side render hooks that swap or hide a player's model when WingsLayer reports a cocoon or
 * hidden state. In the cocoon state, CocoonRenderer draws a cocoon in place of the model. In the
 * hidden state, GhostRenderer draws the player. In both states the normal render is cancelled. The
 * local player's first-person hand is cancelled under the same two states.
 */
package vn.velvivex;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class LandingStealthRenderer {
    @SubscribeEvent
    public static void player(RenderPlayerEvent.Pre event) {
        // Events fired by a GhostPlayerRenderer are left alone, so only other renderers are
        // replaced or cancelled.
        if (event.getRenderer() instanceof GhostPlayerRenderer) return;
        Player player = event.getEntity();
        if (WingsLayer.cocoon(player.m_20148_())) {
            PoseStack pose = event.getPoseStack();
            Vec3 offset = event.getRenderer().m_7860_((AbstractClientPlayer) (Object) player, event.getPartialTick());
            pose.m_85836_();
            // The pose is moved by the negated Vec3 from m_7860_, which cancels that offset for
            // the cocoon. The surrounding push and pop keep the shift from leaking into later
            // draws.
            pose.m_85837_(-offset.f_82479_, -offset.f_82480_, -offset.f_82481_);
            CocoonRenderer.render(pose, event.getMultiBufferSource(), event.getPackedLight(), player.f_19797_ + event.getPartialTick(), WingsLayer.state(player.m_20148_()).cocoon());
            pose.m_85849_();
            event.setCanceled(true);
            return;
        }
        if (!WingsLayer.hidden(player.m_20148_())) return;
        GhostRenderer.render(event);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void hand(RenderHandEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && (WingsLayer.hidden(player.m_20148_()) || WingsLayer.cocoon(player.m_20148_())))
            event.setCanceled(true);
    }
}
