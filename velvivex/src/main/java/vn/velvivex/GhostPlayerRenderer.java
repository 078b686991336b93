/*
 * Draws a tinted, see-through copy of a player: the replacement model scales every vertex colour,
 * and multiplies alpha by the opacity field that the caller sets before each draw. The constructor
 * picks the slim or wide model to match the superclass and clears all render layers. The name-tag
 * hook draws nothing.
 */
package vn.velvivex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;

final class GhostPlayerRenderer extends PlayerRenderer {
    /**
     * Read inside the model's m_7695_ on every draw. At 0 the copy is fully transparent, and
     * GhostRenderer sets it before each draw and puts it back to 0 afterwards.
     */
    float opacity;

    GhostPlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, slim);
        // The slim flag chooses the model layer and must match the slim value passed to super, or
        // the model would not fit the skin.
        this.f_115290_ = new PlayerModel<>(context.m_174023_(slim ? ModelLayers.f_171166_ : ModelLayers.f_171162_), slim) {
            @Override
            public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay,
                                       float red, float green, float blue, float alpha) {
                // Violet tint, with alpha scaled by the current ghost opacity.
                super.m_7695_(pose, buffer, light, overlay, red * 0.82F, green * 0.62F, blue, alpha * opacity);
            }
        };
        // Only the bare body is drawn; armor, held items and other layers are dropped.
        this.f_115291_.clear();
    }

    @Override
    protected boolean m_5933_(AbstractClientPlayer player) { return true; }

    @Override
    protected RenderType m_7225_(AbstractClientPlayer player, boolean body, boolean foil, boolean translucent) {
        // The body, foil and translucent flags are ignored: every copy uses a render type built
        // from the player's m_5478_ texture.
        return RenderType.m_110473_(m_5478_(player));
    }

    @Override
    protected boolean m_6512_(AbstractClientPlayer player) { return false; }

    @Override
    protected void m_7649_(AbstractClientPlayer player, Component name, PoseStack pose, MultiBufferSource bufferSource, int packedLight) {
        // Ghost copies never draw a name tag.
    }
}
