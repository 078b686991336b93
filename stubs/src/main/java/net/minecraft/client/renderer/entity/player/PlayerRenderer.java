// Stand-in for Minecraft's PlayerRenderer: the player model (wide or slim); posts RenderPlayerEvent.Pre (cancelable) before drawing.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No layers are added here; vanilla adds armour, held item, arrow and other layers.
        super(context, new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim), 0.5F);
    }

    /** render: model properties set, RenderPlayerEvent.Pre posted (canceled: nothing drawn), then the model and layers. */
    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        setModelProperties(player);
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, pose, buffers, light))) return;
        // Unlike Forge, no RenderPlayerEvent.Post is posted after drawing.
        super.m_7392_(player, yaw, partialTick, pose, buffers, light);
    }

    /** setModelProperties: spectators show only the head; crouching bends the model. */
    private void setModelProperties(AbstractClientPlayer player) {
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        boolean spectator = player.m_5833_();
        model.f_102808_.f_104207_ = model.f_102809_.f_104207_ = true;
        model.f_102810_.f_104207_ = model.f_102811_.f_104207_ = model.f_102812_.f_104207_ = !spectator;
        model.f_102813_.f_104207_ = model.f_102814_.f_104207_ = !spectator;
        model.f_102817_ = player.m_6047_();
    }

    /** getRenderOffset: a crouching player is drawn 1/8 block lower. */
    @Override
    public Vec3 m_7860_(AbstractClientPlayer player, float partialTick) {
        return player.m_6047_() ? new Vec3(0.0, -0.125, 0.0) : super.m_7860_(player, partialTick);
    }

    /** getTextureLocation: the player's skin. */
    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) { return player.m_108560_(); }

    /** scale: players are 15/16 of the model size. */
    @Override
    protected void m_7546_(AbstractClientPlayer player, PoseStack pose, float partialTick) { pose.m_85841_(0.9375F, 0.9375F, 0.9375F); }
}
