/*
 * Player render layer that draws wings from per-player Wings packets. The packets are stored by
 * player UUID, and the map is tied to the client level it was filled in. `accept` clears the map
 * when packets start arriving in a new level and forwards each packet to
 * `VisualClient.membraneState`. Lookups return null once the current level differs. `cocoon` and
 * `hidden` expose the stored flags to other render code. Each visible player gets two mirrored
 * wings, each built from three textured panels.
 */
package vn.velvivex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class WingsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * At most one entry per player; the newest packet replaces the old one.
     */
    private static final Map<UUID, VisualNetwork.Wings> states = new HashMap<>();
    private static Object level;

    private static ResourceLocation texture(String name) {
        return new ResourceLocation("velvivex", "textures/evolution/wing_" + name + ".png");
    }

    /**
     * Indexed by branch, clamped to 0..2.
     */
    private static final ResourceLocation[] TEX = {texture("default"), texture("assassin"), texture("bruiser")};

    static void accept(VisualNetwork.Wings v) {
        ClientLevel current = Minecraft.m_91087_().f_91073_;
        if (level != current) {
            states.clear();
            level = current;
        }
        states.put(v.player(), v);
        VisualClient.membraneState(v);
    }

    static void clear() {
        states.clear();
        level = null;
    }

    static VisualNetwork.Wings state(UUID id) {
        return level == Minecraft.m_91087_().f_91073_ ? states.get(id) : null;
    }

    static boolean cocoon(UUID id) {
        var value = state(id);
        return value != null && value.active() && value.cocoon() > 0;
    }

    static boolean hidden(UUID id) {
        var value = state(id);
        // A cocoon takes precedence, so a cocooned player never counts as hidden.
        return value != null && value.active() && value.hidden() && !cocoon(id);
    }

    public WingsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                        AbstractClientPlayer player, float swing, float amount,
                        float partial, float age, float yaw, float pitch) {
        if (level != player.m_9236_() || !player.m_6084_() || player.m_20145_()
                || player.m_5833_()) return;
        var state = state(player.m_20148_());
        // No wings while cocooned or below rank 1.
        if (state == null || !state.active() || state.cocoon() > 0 || state.rank() < 1) return;
        // Ticks since the leap began, with partial-tick precision. The value is negative if the
        // leap start lies ahead.
        double leapAge = player.m_9236_().m_46467_() + partial - state.leapStart();
        float flap = WingMotion.flap(leapAge);
        // Below rank 2 the wings only show during the first ticks of a leap.
        if (state.rank() < 2 && (leapAge < 0.0 || leapAge >= 8.0))
            return;
        int texture = Math.max(0, Math.min(2, state.branch()));
        // Base angles 90, 45 or 15 degrees depend on the two player checks, and the flap adds up
        // to 50 degrees per unit of `flap`.
        float fly = (player.m_21255_() ? 90F : player.m_6047_() ? 45F : 15F) + flap * 50F;
        float spread = player.m_21255_() ? 20F : player.m_6047_() ? 40F : 15F;
        pose.m_85836_();
        this.m_117386_().f_102810_.m_104299_(pose);
        var vc = buffers.m_6299_(RenderType.m_110458_(TEX[texture]));
        // Side -1 and 1 mirror each other. The negative x scale on side -1 flips the whole wing,
        // so the same panel data serves both sides.
        for (int side : new int[]{-1, 1}) {
            pose.m_85836_();
            pose.m_252880_(side * 5F / 16F, 0, 0.125F);
            pose.m_252781_(Axis.f_252403_.m_252977_(-side * fly));
            pose.m_252781_(Axis.f_252529_.m_252977_(spread));
            // Scaling by 1/16 puts the panel coordinates below in sixteenths of a block.
            pose.m_85841_(side / 16F, 1 / 16F, 1 / 16F);
            // Front face 12x22 facing -z at z=-1, split into 17x39 cells read from texel (36,3).
            // The back face sits at z=3 facing +z and runs u the other way. The top edge is 12x4
            // facing -y at y=-1, read from texel (19,0).
            panel(pose, vc, new float[]{-11, -1, -1}, new float[]{12, 0, 0}, new float[]{0, 22, 0}, 17, 39, 36, 3, 0, 0, -1, light);
            panel(pose, vc, new float[]{1, -1, 3}, new float[]{-12, 0, 0}, new float[]{0, 22, 0}, 17, 39, 36, 3, 0, 0, 1, light);
            panel(pose, vc, new float[]{-11, -1, 3}, new float[]{12, 0, 0}, new float[]{0, 0, -4}, 10, 7, 19, 0, 0, -1, 0, light);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * Splits the parallelogram o + u*su + v*sv into cu by cv quads. Each quad samples a single
     * texel centre of a 128x58 texture, so every cell shows one flat colour; with cu=17 over a
     * 12-unit edge, each cell is 12/17 units wide. Corners 0 to 3 go (0,0), (1,0), (1,1), (0,1),
     * and the normal is passed through the pose's normal matrix.
     */
    private static void panel(PoseStack pose, VertexConsumer vc, float[] o, float[] u,
                              float[] v, int cu, int cv, int tu, int tv,
                              float nx, float ny, float nz, int light) {
        for (int j = 0; j < cv; j++)
            for (int i = 0; i < cu; i++)
                for (int c = 0; c < 4; c++) {
                    float su = (i + ((c == 1 || c == 2) ? 1 : 0)) / (float) cu;
                    float sv = (j + (c >= 2 ? 1 : 0)) / (float) cv;
                    vc.m_252986_(pose.m_85850_().m_252922_(),
                            o[0] + u[0] * su + v[0] * sv, o[1] + u[1] * su + v[1] * sv,
                            o[2] + u[2] * su + v[2] * sv).m_6122_(255, 255, 255, 255)
                            .m_7421_((tu + i + 0.5F) / 128F, (tv + j + 0.5F) / 58F)
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                            .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz).m_5752_();
                }
    }
}
