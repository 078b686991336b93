/*
 * Draws a pair of 3D claw boxes on each player's arms. The shape is picked by the wing branch that
 * WingsLayer holds for that player, and the claws are hidden while wings are inactive or cocooned.
 * Three JSON box lists are loaded once into a static table indexed by branch. Each render pass
 * runs once per side, following the arm's pose, mirroring by a sign of -1 or 1, and tilting the
 * claws further as the Q opening animation progresses.
 */
package vn.velvivex;

import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Cosmetic 3D claw models, chosen by wing branch. */
public final class ClawLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * One box of a claw model. u and v are its origin, w and h its extents along those axes, t its
     * thickness, and color its RGB components (alpha is always 255).
     */
    private record Cell(float u, float v, float w, float h, float t, int[] color) {}

    /**
     * Index 0 is the default model, 1 assassin and 2 bruiser. They load during class
     * initialisation, so a missing resource makes the class fail to initialise.
     */
    private static final Cell[][] CELLS = { load("default"), load("assassin"), load("bruiser") };
    private static final ResourceLocation WHITE = new ResourceLocation("velvivex", "textures/evolution/claw_white.png");

    private static Cell[] load(String name) {
        try (InputStream in = ClawLayer.class.getResourceAsStream("/assets/velvivex/models/cosmetic/" + name + ".json")) {
            // getResourceAsStream returns null for a missing resource, and that case is turned
            // into an IOException so it fails the same way as a read error.
            if (in == null) throw new IOException("Missing claw model " + name);
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Cell[].class);
        } catch (IOException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public ClawLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AbstractClientPlayer player,
                        float swing, float amount, float partial, float age, float head, float pitch) {
        VisualNetwork.Wings wings = WingsLayer.state(player.m_20148_());
        // Rendering stops when the option is off, when the player has no wing state, when the
        // wings are inactive or still in a cocoon, or when any of the three player checks fails.
        if (!ClientOptions.CLAWS.get() || wings == null || !wings.active() || wings.cocoon() > 0
                || !player.m_6084_() || player.m_20145_() || player.m_5833_()) return;

        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(WHITE));
        // sign -1 follows one arm part and +1 the other. The same sign mirrors the sideways
        // offset, the yaw and the x normals.
        for (int sign : new int[] { -1, 1 }) {
            pose.m_85836_();
            (sign < 0 ? m_117386_().f_102811_ : m_117386_().f_102812_).m_104299_(pose);
            // Offsets are in model pixels divided by 16. Scaling by 1/16 afterwards means the cell
            // coordinates are read as pixels.
            pose.m_85837_(sign * 0.5D / 16.0D, 10.5D / 16.0D, 2.2D / 16.0D);
            pose.m_85841_(0.0625F, 0.0625F, 0.0625F);
            pose.m_252781_(Axis.f_252403_.m_252977_(sign * 10));
            // The tilt is -12 degrees at rest. An opening value of 1 gives -12 - 78 = -90 degrees.
            pose.m_252781_(Axis.f_252529_.m_252977_(-12.0F - QAnimationClient.opening(player, partial) * 78.0F));
            // The branch is clamped to 0..2, so branch 5 draws the bruiser set and -1 draws the
            // default set.
            for (Cell cell : CELLS[Math.max(0, Math.min(2, wings.branch()))]) box(pose, consumer, cell, sign, light);
            // This pop matches the push at the top of the loop, which keeps the second side from
            // inheriting the first side's transforms.
            pose.m_85849_();
        }
    }

    private static void box(PoseStack pose, VertexConsumer consumer, Cell c, int sign, int light) {
        // Corner bits select the extents: bit 0 adds w to u, bit 1 adds h to v, and bit 2 picks
        // -t/2 or +t/2. For u=1, w=2 and index 1, u becomes (1+2)*0.82 = 2.46. Each corner becomes
        // x = sign*(u*0.025 + w*0.82), y = -u and z = -v, so x leans slightly outward with u.
        float[][] corner = new float[8][3];
        for (int index = 0; index < 8; index++) {
            float u = (c.u + ((index & 1) == 0 ? 0.0F : c.w)) * 0.82F;
            float v = (c.v + ((index & 2) == 0 ? 0.0F : c.h)) * 0.82F;
            float w = (index & 4) == 0 ? -c.t / 2.0F : c.t / 2.0F;
            corner[index] = new float[] { sign * (u * 0.025F + w * 0.82F), -u, -v };
        }
        int[][] faces = {
                { 0, 1, 3, 2 }, { 4, 6, 7, 5 }, { 0, 4, 5, 1 },
                { 2, 3, 7, 6 }, { 0, 2, 6, 4 }, { 1, 5, 7, 3 }
        };
        // Each normal lines up with the face at the same index, and the two x normals flip with
        // sign to match the mirrored x.
        float[][] normals = {
                { -sign, 0, 0 }, { sign, 0, 0 }, { 0, 0, 1 },
                { 0, 0, -1 }, { 0, 1, 0 }, { 0, -1, 0 }
        };
        for (int face = 0; face < 6; face++) {
            for (int vertex : faces[face]) {
                float[] p = corner[vertex], n = normals[face];
                // Every vertex samples the white texture at one fixed UV, so the cell colour alone
                // decides the tint. Positions and normals go through the current pose's matrices.
                consumer.m_252986_(pose.m_85850_().m_252922_(), p[0], p[1], p[2])
                        .m_6122_(c.color[0], c.color[1], c.color[2], 255).m_7421_(0.5F, 0.5F)
                        .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
                        .m_252939_(pose.m_85850_().m_252943_(), n[0], n[1], n[2]).m_5752_();
            }
        }
    }
}
