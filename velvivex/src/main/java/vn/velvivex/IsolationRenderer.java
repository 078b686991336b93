/*
 * Client-only handler that, at the after-particles stage and when the ISOLATION option is on,
 * draws a pulsing textured square lying flat at the first entity VisualClient.highlighted accepts.
 * The entity's position is interpolated by the partial tick and made relative to the camera. The
 * square's alpha cycles over 30 ticks, and the buffer for its render type is ended right after the
 * four vertices.
 */
package vn.velvivex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class IsolationRenderer {
    private static final ResourceLocation TEX =
            new ResourceLocation("velvivex", "textures/isolation.png");

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES
                || !ClientOptions.ISOLATION.get())
            return;
        var mc = Minecraft.m_91087_();
        // Returns when f_91073_ or f_91074_ is null, or when f_92062_ is true.
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.f_91066_.f_92062_)
            return;
        for (var entity : mc.f_91073_.m_104735_()) {
            // Only the first highlighted entity gets the marker.
            if (!VisualClient.highlighted(entity))
                continue;
            var camera = event.getCamera().m_90583_();
            var pose = event.getPoseStack();
            float partial = event.getPartialTick();
            // Blends f_19790_ toward m_20185_ by the partial tick, so the marker moves smoothly
            // between ticks.
            double x = Mth.m_14139_(partial, entity.f_19790_, entity.m_20185_());
            double y = Mth.m_14139_(partial, entity.f_19791_, entity.m_20186_());
            double z = Mth.m_14139_(partial, entity.f_19792_, entity.m_20189_());
            pose.m_85836_();
            // Subtracting the camera position puts the quad in camera-relative space, and it is
            // lifted 0.025 above the entity's y.
            pose.m_85837_(x - camera.f_82479_, y - camera.f_82480_ + 0.025, z - camera.f_82481_);
            // This is a half-extent with a floor of 0.45. An m_20205_ of 1.0 gives 0.75 (a 1.5
            // block square), while 0.4 gives 0.3, which is raised to 0.45.
            float size = Math.max(0.45F, entity.m_20205_() * 0.75F);
            // The cosine term runs from 0 to 1, so alpha swings between 0.45 and 0.85. The
            // argument advances by pi every 15 ticks, giving a 30-tick cycle.
            float a = 0.45F + 0.40F * (float) (0.5 - 0.5 * Math.cos((mc.f_91073_.m_46467_() + partial) * Math.PI / 15));
            var type = RenderType.m_110473_(TEX);
            var buffers = mc.m_91269_().m_110104_();
            var buffer = buffers.m_6299_(type);
            for (float[] v : new float[][]{{-size, -size, 0F, 0F}, {-size, size, 0F, 1F},
                    {size, size, 1F, 1F}, {size, -size, 1F, 0F}}) {
                // Vertices lie in the x/z plane at y 0 with an upward normal, so the square is
                // flat under the entity rather than facing the camera.
                buffer.m_252986_(pose.m_85850_().m_252922_(), v[0], 0, v[1])
                        .m_85950_(1F, 1F, 1F, a).m_7421_(v[2], v[3])
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                        .m_252939_(pose.m_85850_().m_252943_(), 0, 1, 0).m_5752_();
            }
            buffers.m_109912_(type);
            pose.m_85849_();
            break;
        }
    }
}
