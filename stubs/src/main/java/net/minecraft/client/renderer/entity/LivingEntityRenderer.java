// Stand-in for Minecraft's LivingEntityRenderer: poses the model, draws its body with the render type, then each layer in order.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    /** getModel */
    @Override public M m_7200_() { return f_115290_; }

    /** Host: the layers in drawing order. */
    public List<RenderLayer<T, M>> hostLayers() { return List.copyOf(f_115291_); }

    /** render: turned to the body's yaw, flipped into model space, body drawn when visible, then the layers (not for spectators). */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float pitch = entity.f_19860_ + (entity.m_146909_() - entity.f_19860_) * partialTick;
        float age = entity.f_19797_ + partialTick;
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0.0F, -1.501F, 0.0F);
        // Limb swing, limb amount and head yaw are always 0 here; vanilla passes the entity's real
        // values.
        f_115290_.m_6973_(entity, 0, 0, age, 0, pitch);
        // Invisible bodies are skipped; the host has no teams or spectator view that would show them translucent.
        RenderType type = m_7225_(entity, m_5933_(entity), false, false);
        if (type != null) {
            int overlay = OverlayTexture.m_118093_(0, entity.f_20916_ > 0 || entity.f_20919_ > 0 ? 3 : 10);
            f_115290_.m_7695_(pose, buffers.m_6299_(type), light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        if (!entity.m_5833_())
            for (RenderLayer<T, M> layer : List.copyOf(f_115291_))
                layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, age, 0, pitch);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    /** scale: a hook for renderers that resize the model. */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}

    /** isBodyVisible */
    protected boolean m_5933_(T entity) { return !entity.m_20145_(); }

    /** getRenderType: cutout of the texture when the body shows, nothing otherwise. */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        // The translucent and glowing flags are ignored; vanilla returns a translucent or outline
        // type for them.
        return bodyVisible ? RenderType.m_110458_(m_5478_(entity)) : null;
    }

    /** shouldShowName: names of other visible entities show while the GUI is on. */
    @Override
    protected boolean m_6512_(T entity) {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && !mc.f_91066_.f_92062_ && entity != mc.m_91288_() && !entity.m_20145_();
    }
}
