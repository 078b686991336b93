/*
 * Draws fading ghost copies of a player whose WingsLayer state is hidden, from
 * RenderPlayerEvent.Pre. initialize must run first to create the two renderers, and until then
 * render returns without drawing. Timing is measured from the state's stealthStart: for the first
 * 17 ticks a fading copy is drawn with a burst of 24 particle quads, and from tick 200 on there is
 * an 18-tick pulse every 200 ticks. Each drawn frame renders three trailing copies from the
 * farthest to the nearest.
 */
package vn.velvivex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderPlayerEvent;

final class GhostRenderer {
    private static GhostPlayerRenderer normal;
    private static GhostPlayerRenderer slim;

    static void initialize(EntityRendererProvider.Context context) {
        normal = new GhostPlayerRenderer(context, false);
        slim = new GhostPlayerRenderer(context, true);
    }

    static void render(RenderPlayerEvent.Pre event) {
        var player = (AbstractClientPlayer) event.getEntity();
        var state = WingsLayer.state(player.m_20148_());
        // Nothing is drawn unless a state exists, it is hidden, and its stealthStart is not
        // negative.
        if (state == null || !state.hidden() || state.stealthStart() < 0)
            return;
        // Uses the slim renderer when m_108564_ returns "slim" and the normal one otherwise.
        // Either may still be null before initialize.
        var renderer = "slim".equals(player.m_108564_()) ? slim : normal;
        if (renderer == null)
            return;
        // Example: an m_46467_ of 1010, a partial tick of 0.5 and a stealthStart of 1000 give
        // 10.5.
        double animationTime = player.m_9236_().m_46467_() + event.getPartialTick() - state.stealthStart();
        var enter = animationTime >= 0 && animationTime < 17;
        double pulseTime = animationTime % 200;
        // Tracing the cases: 10.5 is the entry phase. 150 returns because it is under 200. 405 has
        // a pulseTime of 5 and draws. 420 has a pulseTime of 20 and returns. A negative time is
        // never the entry phase and is under 200, so it returns.
        if (!enter && (animationTime < 200 || pulseTime >= 18))
            return;
        // Entry alpha falls linearly from 1 toward 0 over 17 ticks (10.5 gives about 0.38). The
        // pulse follows a half sine peaking at 0.48 when pulseTime is 9.
        float alpha = enter ? (float) (1 - animationTime / 17) : 0.48F * (float) Math.sin(Math.PI * pulseTime / 18);
        var pose = event.getPoseStack();
        float partial = event.getPartialTick();
        if (enter) {
            var particleType = RenderType.m_110473_(
                    new ResourceLocation("minecraft", "textures/particle/generic_0.png"));
            var particleBuffer = event.getMultiBufferSource().m_6299_(particleType);
            float phase = (float) (animationTime / 17);
            float signalAlpha = (float) Math.sin(Math.PI * phase);
            // Each quad gets its own push and pop so its offset and rotation do not build up. The
            // radius grows from 0.3 to 0.58 as phase goes from 0 to 1, and the height steps by 0.2
            // across nine levels set by i % 9.
            for (int i = 0; i < 24; i += 1) {
                pose.m_85836_();
                double angle = i * 2.39996D;
                double radius = 0.3 + phase * 0.28;
                pose.m_85837_(Math.cos(angle) * radius, 0.1 + (i % 9) * 0.2 + phase * 0.2,
                        Math.sin(angle) * radius);
                pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
                // The sizes cycle through 0.015, 0.024 and 0.033 by i % 3. These are half-widths,
                // since the corners span -size to +size.
                float size = 0.015F + (i % 3) * 0.009F;
                for (int corner = 0; corner < 4; corner += 1) {
                    // Corners 0 to 3 map to (-s,-s), (s,-s), (s,s) and (-s,s), with UVs (0,1),
                    // (1,1), (1,0) and (0,0), giving one full textured square.
                    float x = corner == 1 || corner == 2 ? size : -size;
                    float y = corner >= 2 ? size : -size;
                    particleBuffer.m_252986_(pose.m_85850_().m_252922_(), x, y, 0F)
                            .m_85950_(0.7F, 0.35F, 1F, signalAlpha * 0.55F)
                            .m_7421_(corner == 1 || corner == 2 ? 1 : 0, corner >= 2 ? 0 : 1)
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(15728880)
                            .m_252939_(pose.m_85850_().m_252943_(), 0F, 0F, 1F).m_5752_();
                }
                pose.m_85849_();
            }
        }
        // The farthest copy is drawn first. Depths 2, 1 and 0 get alpha divided by 3, 2 and 1.
        for (int depth = 2; depth >= 0; depth--) {
            pose.m_85836_();
            double playerDx = player.f_19790_ - player.m_20185_();
            double playerDy = player.f_19791_ - player.m_20186_();
            double playerDz = player.f_19792_ - player.m_20189_();
            // A squared displacement above 4 (over 2 blocks) zeroes the offsets, so a large jump
            // does not scatter the copies far from the player.
            if (playerDx * playerDx + playerDy * playerDy + playerDz * playerDz > 4) {
                playerDx = playerDy = playerDz = 0;
            }
            // Trailing copies are offset along the last tick's movement and slightly behind the look direction.
            Vec3 shiftedBackward = player.m_20154_().m_82490_(-0.09 * depth);
            // The offset is the displacement times depth times 2. For example, a 0.1 difference at
            // depth 2 gives 0.4, plus a horizontal shift of 0.18 opposite the m_20154_ vector.
            pose.m_85837_(playerDx * depth * 2 + shiftedBackward.f_82479_, playerDy * depth * 2,
                    playerDz * depth * 2 + shiftedBackward.f_82481_);
            renderer.opacity = alpha / (depth + 1);
            try {
                renderer.m_7392_(player, player.m_5675_(partial), partial, pose,
                        event.getMultiBufferSource(), event.getPackedLight());
            } finally {
                renderer.opacity = 0;
                pose.m_85849_();
            }
        }
    }
}
