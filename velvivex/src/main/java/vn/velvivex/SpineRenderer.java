/*
 * Draws a Spine as two crossed textured quads, turned by its yaw and pitch and scaled by branch.
 * While it flies, a fading translucent ribbon is also drawn through its client-side trail. Texture
 * and scale both come from the synced branch value, so the form set at throw time decides the look
 * on every client.
 */
package vn.velvivex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public final class SpineRenderer extends EntityRenderer<Spine> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("velvivex", "textures/spine.png");
    public SpineRenderer(EntityRendererProvider.Context context) { super(context); }
    /**
     * Branch 0 uses the base texture, Assassin uses spine_assassin, and any other nonzero branch
     * uses spine_bruiser.
     */
    @Override public ResourceLocation m_5478_(Spine entity) {
        if (entity.branch() == 0) return TEXTURE;
        String branch = entity.branch() == EvolutionRules.ASSASSIN ? "assassin" : "bruiser";
        return new ResourceLocation("velvivex", "textures/spine_" + branch + ".png");
    }

    @Override public void m_7392_(Spine spine, float yaw, float partialTicks, PoseStack stack, MultiBufferSource buffers, int light) {
        // Trail segments are quads 0.024 wide along x. Alpha is 80 at the newest point and drops
        // by 20 per step, so a segment of age 2 goes from 60 to 40. Values are clamped at 0.
        if (spine.flying() && spine.trail.size() > 1) {
            // Points are taken relative to the spine's current position, because the pose stack is
            // centred on the entity. Each segment runs from a newer point to the next older one.
            VertexConsumer trail = buffers.m_6299_(RenderType.m_110502_());
            Vec3 previous = null; int age = 0;
            for (Vec3 point : spine.trail) {
                Vec3 relative = point.m_82546_(spine.m_20182_());
                if (previous != null) {
                    int alpha = Math.max(0, 100 - age * 20);
                    trail.m_252986_(stack.m_85850_().m_252922_(), (float) previous.f_82479_ - .012F, (float) previous.f_82480_, (float) previous.f_82481_).m_6122_(190, 205, 200, alpha).m_5752_();
                    trail.m_252986_(stack.m_85850_().m_252922_(), (float) previous.f_82479_ + .012F, (float) previous.f_82480_, (float) previous.f_82481_).m_6122_(190, 205, 200, alpha).m_5752_();
                    trail.m_252986_(stack.m_85850_().m_252922_(), (float) relative.f_82479_ + .012F, (float) relative.f_82480_, (float) relative.f_82481_).m_6122_(190, 205, 200, Math.max(0, alpha - 20)).m_5752_();
                    trail.m_252986_(stack.m_85850_().m_252922_(), (float) relative.f_82479_ - .012F, (float) relative.f_82480_, (float) relative.f_82481_).m_6122_(190, 205, 200, Math.max(0, alpha - 20)).m_5752_();
                }
                previous = relative; age++;
            }
        }
        stack.m_85836_();
        // Yaw and then negated pitch turn the quads' length, which runs along z, toward the
        // spine's facing.
        stack.m_252781_(Axis.f_252436_.m_252977_(spine.m_146908_()));
        stack.m_252781_(Axis.f_252529_.m_252977_(-spine.m_146909_()));
        // Assassin spines render thinner and 1.2 times longer; Bruiser spines render 1.5 times
        // wider and 1.15 times longer.
        if (spine.branch() == EvolutionRules.ASSASSIN) stack.m_85841_(.8F, .8F, 1.2F); if (spine.branch() == EvolutionRules.BRUISER) stack.m_85841_(1.5F, 1.5F, 1.15F);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(m_5478_(spine)));
        // Side 0 is a horizontal quad and side 1 a vertical one, each 0.8 long and 0.4 wide,
        // crossing along z so the spine is visible from any angle.
        for (int side = 0; side < 2; side++) {
            vertex(stack, consumer, side, -.4F, -.2F, 0, 1, light); vertex(stack, consumer, side, .4F, -.2F, 1, 1, light);
            vertex(stack, consumer, side, .4F, .2F, 1, 0, light); vertex(stack, consumer, side, -.4F, .2F, 0, 0, light);
        }
        // The pose is popped before super runs, so the base renderer draws without this rotation
        // and scale.
        stack.m_85849_(); super.m_7392_(spine, yaw, partialTicks, stack, buffers, light);
    }
    /**
     * Quad-local x goes to z, and y goes to world x on side 0 or world y on side 1; the normal
     * points along the axis the quad does not span. Colour is full white with no overlay.
     */
    static void vertex(PoseStack stack, VertexConsumer consumer, int side, float x, float y, float u, float v, int light) {
        consumer.m_252986_(stack.m_85850_().m_252922_(), side == 0 ? y : 0, side == 1 ? y : 0, x).m_6122_(255, 255, 255, 255)
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(stack.m_85850_().m_252943_(),
                        side == 1 ? 1 : 0, side == 0 ? 1 : 0, 0).m_5752_();
    }
}
