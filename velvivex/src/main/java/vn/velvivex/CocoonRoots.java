/*
 * Builds seven root-like vessels around the cocoon's base and draws them as flat-coloured box
 * quads. At class initialization point traces each root as a curling, arching path, twigs branch
 * off at set fractions along it, and vessel turns every path segment into an open-bottomed box
 * plus a thin top strip. add bakes face shading into each quad's colour, so render only culls
 * quads against the formation and tear values passed in and emits their corners.
 */
package vn.velvivex;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Root network baked into quads once at class load. */
final class CocoonRoots {
    private static final ResourceLocation WHITE = new ResourceLocation("velvivex",
            "textures/evolution/claw_white.png");

    /**
     * Four x,y,z corners, shaded RGB colour, normal, the formation level the quad needs and the
     * tear level after which it hides.
     */
    private record Quad(float[] xyz, int color, float nx, float ny, float nz, float appear, float disappear) {
    }

    private static final Quad[] MESH = bake();

    /**
     * Calling it triggers class initialization, which bakes MESH.
     */
    static void initialize() {
    }

    static void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                       float formation, float tear) {
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110458_(WHITE));
        for (Quad quad : MESH) {
            // Uses <=, so even a quad with appear 0 needs formation above 0.
            if (formation <= quad.appear || tear > quad.disappear) {
                continue;
            }
            // Unpacks the RGB packed by add; alpha is always 255.
            int c = quad.color;
            for (int i = 0; i < 12; i += 3) {
                consumer.m_252986_(poseStack.m_85850_().m_252922_(),
                                quad.xyz[i], quad.xyz[i + 1], quad.xyz[i + 2])
                        .m_6122_((c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, 255)
                        .m_7421_(0.5F, 0.5F).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                        .m_252939_(poseStack.m_85850_().m_252943_(), quad.nx, quad.ny, quad.nz).m_5752_();
            }
        }
    }

    /**
     * Rounds to the nearest 1/32, e.g. 0.1 gives round(3.2) / 32 = 0.09375, keeping root geometry
     * on a pixel grid.
     */
    private static float snap(double value) {
        return (float) Math.round(value * 32.0) / 32.0F;
    }

    /**
     * spec holds start angle, radial growth, curl, arch height and segment count; fraction runs
     * from 0 to 1 along the root.
     */
    private static float[] point(double[] spec, double fraction, int index) {
        // Curl grows with fraction squared, plus a small wobble whose phase differs per root
        // index.
        double angle = spec[0] + spec[2] * fraction * fraction + 0.035
                * Math.sin(fraction * 14.0 + index);
        // Starts 0.44 from the axis and reaches 0.44 + spec[1] at the tip; root 0 ends 1.79 out.
        double radius = 0.44 + spec[1] * fraction;
        // Height arches as sin(π·fraction): 0.05 at both ends, 0.05 + spec[3] midway, e.g. 0.13
        // for root 0.
        return new float[]{snap(Math.cos(angle) * radius), snap(0.05 + spec[3]
                * Math.sin(fraction * Math.PI)), snap(Math.sin(angle) * radius)};
    }

    private static Quad[] bake() {
        ArrayList<Quad> quads = new ArrayList<>();
        double[][] roots = {
                {-2.80, 1.35, 0.38, 0.08, 15}, {-2.00, 0.70, -0.65, 0.04, 10},
                {-1.15, 1.65, 0.75, 0.07, 20}, {-0.30, 1.10, -0.80, 0.10, 15},
                {0.60, 1.80, 0.55, 0.05, 22}, {1.50, 0.82, -0.45, 0.05, 12},
                {2.30, 1.42, -0.95, 0.09, 18}
        };
        for (int index = 0; index < roots.length; index++) {
            double[] root = roots[index];
            int segments = (int) root[4];
            float[][] path = new float[segments + 1][];
            for (int segment = 0; segment <= segments; segment++) {
                path[segment] = point(root, (double) segment / segments, index);
            }
            vessel(quads, path, 0.13F, 0.0F, index);

            // Roots 0, 3 and 6 get three twigs, the rest two, 17 in all.
            int branches = index % 3 == 0 ? 3 : 2;
            for (int branch = 0; branch < branches; branch++) {
                // Twigs start at fractions 0.30, 0.51 and 0.72, shifted 0.05 further on odd roots.
                double fraction = 0.30 + branch * 0.21 + (index % 2) * 0.05;
                float[] start = point(root, fraction, index);
                int side = (branch + index) % 2 == 1 ? 1 : -1;
                double angle = root[0] + root[2] * fraction * fraction
                        + side * (0.65 + branch * 0.14);
                // Lengths follow an eight-step cycle from 0.25 to 0.635.
                double length = 0.25 + ((index * 7 + branch * 3) % 8) * 0.055;
                float[][] twig = new float[8][];
                for (int step = 0; step < 8; step++) {
                    double progress = step / 7.0;
                    // The twig bends further toward its side and drops linearly from the start
                    // height to 0.025.
                    double curve = angle + side * 0.35 * progress;
                    twig[step] = new float[]{
                            snap(start[0] + Math.cos(curve) * length * progress),
                            snap(start[1] * (1.0 - progress) + 0.025 * progress),
                            snap(start[2] + Math.sin(curve) * length * progress)};
                }
                // Later twigs start appearing later (0.28, 0.42, 0.56); the shifted index changes
                // their palette offset and fade.
                vessel(quads, twig, 0.065F, 0.28F + branch * 0.14F, index + branch + 9);
            }
        }
        return quads.toArray(new Quad[0]);
    }

    private static void vessel(List<Quad> quads, float[][] path, float baseRadius, float appear,
                               int index) {
        int[] colors = {0x302039, 0x402949, 0x50325B, 0x654273, 0x785186};
        for (int i = 0; i < path.length - 1; i++) {
            float progress = (float) i / (path.length - 1);
            // Tapers to 15% of the base radius along the path but never below 1/32; base 0.13
            // snaps to 0.125 at the start.
            float radius = Math.max(0.5F / 16.0F,
                    snap(baseRadius * (1.0 - progress * 0.85)));
            float half = radius / 2.0F;
            float[] a = path[i];
            float[] b = path[i + 1];
            // The box spans both endpoints plus half the radius on each side, is one radius tall,
            // and keeps its bottom at or above 0.008.
            float minX = Math.min(a[0], b[0]) - half;
            float minY = Math.max(0.008F, Math.min(a[1], b[1]) - half);
            float minZ = Math.min(a[2], b[2]) - half;
            float sx = Math.abs(b[0] - a[0]) + radius;
            float sy = radius;
            float sz = Math.abs(b[2] - a[2]) + radius;
            // Appear ramps from the vessel's start value toward 1 along the path, so each root
            // grows outward from its base.
            float localAppear = appear + progress * (1.0F - appear);
            // Segments nearer the start hide later; the first segment of root 0 hides only once
            // tear passes 0.96.
            float localFade = 0.42F + (1.0F - progress) * 0.54F + (index % 3) * 0.02F;
            float[][] box = {
                    {minX, minY, minZ}, {minX + sx, minY, minZ},
                    {minX + sx, minY + sy, minZ}, {minX, minY + sy, minZ},
                    {minX, minY, minZ + sz}, {minX + sx, minY, minZ + sz},
                    {minX + sx, minY + sy, minZ + sz}, {minX, minY + sy, minZ + sz}};
            // Five faces with no bottom, ordered to match normals.
            int[][] faces = {
                    {0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7}, {1, 5, 6, 2}, {3, 2, 6, 7}};
            float[][] normals = {
                    {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, 1, 0}};
            // Palette offset of 0 to 2 changes every three segments and per vessel index.
            int offset = (index * 7 + i / 3) % 3;
            // The top face takes offset + 2, -z and -x faces offset, +z and +x faces offset + 1,
            // so the index never exceeds 4.
            for (int face = 0; face < 5; face++) {
                add(quads, new float[][]{
                                box[faces[face][0]], box[faces[face][1]],
                                box[faces[face][2]], box[faces[face][3]]},
                        colors[offset + (face == 4 ? 2 : face % 2)],
                        normals[face], localAppear, localFade);
            }
            // The strip floats 0.0008 above the top face, runs along the longer horizontal side
            // and covers 38% to 60% of the shorter one.
            float capY = minY + sy + 0.0008F;
            float[][] cap = sx >= sz ? new float[][]{
                    {minX, capY, minZ + sz * 0.38F}, {minX + sx, capY, minZ + sz * 0.38F},
                    {minX + sx, capY, minZ + sz * 0.60F}, {minX, capY, minZ + sz * 0.60F}}
                    : new float[][]{
                    {minX + sx * 0.38F, capY, minZ}, {minX + sx * 0.60F, capY, minZ},
                    {minX + sx * 0.60F, capY, minZ + sz}, {minX + sx * 0.38F, capY, minZ + sz}};
            // Every seventh segment, counted by i + index, gets the lighter strip.
            int alternating = (i + index) % 7 == 0 ? 0xA37BB4 : 0x805B92;
            add(quads, cap, alternating, normals[4], localAppear, localFade);
        }
    }

    private static void add(List<Quad> quads, float[][] corners, int rgb, float[] normal,
                            float appear, float disappear) {
        // Flattens the corners into the packed x,y,z layout render reads.
        float[] values = new float[12];
        for (int i = 0; i < 4; i++) {
            System.arraycopy(corners[i], 0, values, i * 3, 3);
        }
        // Same light weighting as the shell cells, e.g. 0.8752 on top faces, multiplied into each
        // channel once here.
        float shade = 0.48F + 0.52F * Math.max(0.0F, -0.55F * normal[0]
                + 0.76F * normal[1] - 0.35F * normal[2]);
        int lit = ((int) (((rgb >> 16) & 0xff) * shade) << 16)
                | ((int) (((rgb >> 8) & 0xff) * shade) << 8)
                | (int) ((rgb & 0xff) * shade);
        quads.add(new Quad(values, lit, normal[0], normal[1], normal[2], appear, disappear));
    }
}
