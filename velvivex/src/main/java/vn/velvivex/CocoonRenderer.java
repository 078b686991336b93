/*
 * Draws an animated cocoon from a shell of small face cells baked once into SHELL, plus root quads
 * from CocoonRoots and, while the cocoon is still forming, glowing filaments and motes. Each
 * render call turns the tick into two 0–1 progress values, formation and tear, stores them in
 * static fields and passes them to CocoonRoots, so shell and roots grow and break apart in step. A
 * cell is drawn only once formation reaches its appear threshold and until tear passes its
 * disappear threshold; both thresholds are fixed at bake time, which gives the patchy build-up and
 * the cracking.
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

final class CocoonRenderer {
    private static final ResourceLocation TEX = new ResourceLocation("velvivex", "textures/evolution/cocoon.png");
    private static final ResourceLocation WHITE = new ResourceLocation("velvivex", "textures/evolution/claw_white.png");
    /**
     * Baked during class initialization; render reads these cells every frame and never changes
     * them.
     */
    private static final Cell[] SHELL = bakeShell();
    /**
     * Written at the start of each render call and read by the culling test and the filament
     * effects below.
     */
    private static float formation;
    private static float tear;

    /**
     * One baked shell quad: four corners packed as x,y,z triples, one snapped texture coordinate
     * used by all corners, the face normal, the formation level it needs, the tear level after
     * which it hides, and a grey shade from 0 to 255.
     */
    private record Cell(float[] vertices, float u, float v, float nx, float ny, float nz,
                        float appear, float disappear, int shade) {
    }

    /**
     * Calling this loads this class, so SHELL is baked here rather than on the first frame, and
     * the delegated call does the same for the root mesh.
     */
    static void initialize() {
        CocoonRoots.initialize();
    }

    static void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float age, int tick) {
        // Rises from 0 to 1 over the 28 ticks below COCOON_TICKS: at tick COCOON_TICKS - 14 it is
        // 0.5, and it clamps to 1 once tick is 28 or more below.
        formation = Math.min(1.0F, Math.max(0.0F, (EvolutionRules.COCOON_TICKS - tick) / 28.0F));
        // Stays 0 while tick is 60 or more and reaches 1 at tick 0; tick 30 gives 0.5.
        tear = Math.max(0.0F, Math.min(1.0F, (60 - tick) / 60.0F));
        VertexConsumer shell = bufferSource.m_6299_(RenderType.m_110458_(TEX));
        for (Cell cell : SHELL) {
            // Disappear values are capped at about 0.995 by the block hash in bake, so at tear 1
            // every cell is hidden.
            if (formation < cell.appear || tear > cell.disappear) {
                continue;
            }
            // Steps through the four packed x,y,z triples; the cell's shade goes into all three
            // colour channels.
            for (int i = 0; i < 12; i += 3) {
                shell.m_252986_(poseStack.m_85850_().m_252922_(), cell.vertices[i],
                                cell.vertices[i + 1], cell.vertices[i + 2])
                        .m_6122_(cell.shade, cell.shade, cell.shade, 255)
                        .m_7421_(cell.u, cell.v)
                        .m_86008_(OverlayTexture.f_118083_)
                        .m_85969_(packedLight).m_252939_(poseStack.m_85850_().m_252943_(),
                                cell.nx, cell.ny, cell.nz).m_5752_();
            }
        }
        // Roots get the same formation and tear, so they grow and tear in step with the shell.
        CocoonRoots.render(poseStack, bufferSource, packedLight, formation, tear);
        VertexConsumer glow = bufferSource.m_6299_(RenderType.m_110473_(WHITE));
        if (formation < 1.0F) {
            // Small surface filaments; each is a tangent quad.
            for (int band = 0; band < 5; band++) {
                for (int segment = 0; segment < 32; segment++) {
                    // Segments are π/16 apart, so 32 of them go once around; age spins each band
                    // and the 2.1 rad band offset staggers the five rings.
                    float a0 = (float) (segment * Math.PI / 16.0 + age * 0.38 + band * 2.1);
                    float a1 = a0 + 0.19F;
                    // The % 1 wrap keeps heights between 0.12 and 2.12, and rising formation
                    // slides every band upward.
                    float y = 0.12F + ((segment / 32.0F + band * 0.31F + formation * 0.8F) % 1.0F) * 2.0F;
                    // Radius shrinks from 0.79 to 0.67 as formation completes; formation 0.5 gives
                    // 0.73.
                    float r = 0.79F - formation * 0.12F;
                    // Each strand spans 0.19 rad and climbs 0.04 to 0.09, so it reads as a short
                    // slanted streak.
                    float[][] vertices = {
                            {(float) Math.cos(a0) * r, y, (float) Math.sin(a0) * r},
                            {(float) Math.cos(a1) * r, y + 0.04F, (float) Math.sin(a1) * r},
                            {(float) Math.cos(a1) * r, y + 0.09F, (float) Math.sin(a1) * r},
                            {(float) Math.cos(a0) * r, y + 0.05F, (float) Math.sin(a0) * r}};
                    for (float[] v : vertices) {
                        glow.m_252986_(poseStack.m_85850_().m_252922_(), v[0], v[1], v[2])
                                .m_6122_(180, 117, 220, 190).m_7421_(0.5F, 0.5F)
                                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                                .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
                    }
                }
            }
        }
        // Violet pixel motes, sparse and tiny.
        if (formation < 1.0F) {
            for (int i = 0; i < 64; i++) {
                // Each mote is turned 2.399 rad from the previous one, so neighbouring indices
                // scatter around the ring.
                float ang = age * 0.31F + i * 2.399F;
                // Seven radius bands from 0.7 to 1.12.
                float radius = 0.7F + (i % 7) * 0.07F;
                // Height drifts upward with age and wraps at 2.2.
                float y = ((i * 0.137F) + age * 0.055F) % 2.2F;
                float x = (float) Math.cos(ang) * radius;
                float z = (float) Math.sin(ang) * radius;
                // Half-size cycles through 0.022, 0.034 and 0.046.
                float s = 0.022F + (i % 3) * 0.012F;
                // Square in a plane of constant z, matching the +z normal written below.
                float[][] vertices = {{x - s, y - s, z}, {x + s, y - s, z}, {x + s, y + s, z}, {x - s, y + s, z}};
                for (float[] v : vertices) {
                    glow.m_252986_(poseStack.m_85850_().m_252922_(), v[0], v[1], v[2])
                            .m_6122_(204, 140, 245, 210).m_7421_(0.5F, 0.5F)
                            .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight)
                            .m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
                }
            }
        }
    }

    private static void flat(PoseStack poseStack, VertexConsumer consumer, float x, float y, float z,
                             float width, float depth, int r, int g, int b, int a, int light) {
        float[][] vertices = {{x, y, z}, {x, y, z + depth}, {x + width, y, z + depth}, {x + width, y, z}};
        for (float[] v : vertices) {
            consumer.m_252986_(poseStack.m_85850_().m_252922_(), v[0], v[1], v[2])
                    .m_6122_(r, g, b, a).m_7421_(0.5F, 0.5F).m_86008_(OverlayTexture.f_118083_)
                    .m_85969_(light).m_252939_(poseStack.m_85850_().m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        }
    }

    /**
     * Stacks the nine profile layers, each starting where the previous one ended, adds a thin cap
     * box, and bakes every box into cells.
     */
    private static Cell[] bakeShell() {
        ArrayList<Cell> cells = new ArrayList<>();
        // Layer profile in 16px model units: x, z, w, d, thickness.
        int[][] profile = {
                {-8, -8, 16, 16, 3}, {-9, -8, 17, 17, 4}, {-9, -9, 18, 17, 5},
                {-8, -9, 18, 18, 5}, {-9, -8, 17, 17, 3}, {-7, -7, 15, 15, 4},
                {-6, -7, 14, 14, 4}, {-6, -6, 13, 13, 3}, {-4, -5, 10, 11, 3}};
        float y = 0.0F;
        for (int[] layer : profile) {
            // Arguments follow bake's x, y, z, width, height, depth order, so thickness becomes
            // height and depth goes last; the first layer becomes a 1 × 0.1875 × 1 box at (-0.5,
            // 0, -0.5).
            bake(cells, layer[0] / 16.0F, y, layer[1] / 16.0F,
                    layer[2] / 16.0F, layer[4] / 16.0F, layer[3] / 16.0F);
            // After all nine layers y is 34/16 = 2.125, where the cap box sits.
            y += layer[4] / 16.0F;
        }
        bake(cells, -0.1875F, y, -0.25F, 0.5F, 0.075F, 0.5625F);
        return cells.toArray(Cell[]::new);
    }

    /**
     * Adds 6 × 16 × 16 = 1536 cells per box, so the ten boxes from bakeShell give 15360.
     */
    private static void bake(List<Cell> cells, float x, float y, float z, float width, float height,
                             float depth) {
        // Splits each face of the box into a grid of small shell cells.
        int density = 16;
        // Face order is -z, +z, -x, +x, +y, -y to match normals; corner 0 is the origin, corner 1
        // lies along the grid's u direction and corner 3 along v, which the interpolation below
        // relies on.
        float[][][] faces = {
                {{x, y, z}, {x + width, y, z}, {x + width, y + height, z}, {x, y + height, z}},
                {{x + width, y, z + depth}, {x, y, z + depth}, {x, y + height, z + depth}, {x + width, y + height, z + depth}},
                {{x, y, z + depth}, {x, y, z}, {x, y + height, z}, {x, y + height, z + depth}},
                {{x + width, y, z}, {x + width, y, z + depth}, {x + width, y + height, z + depth}, {x + width, y + height, z}},
                {{x, y + height, z}, {x + width, y + height, z}, {x + width, y + height, z + depth}, {x, y + height, z + depth}},
                {{x, y, z + depth}, {x + width, y, z + depth}, {x + width, y, z}, {x, y, z}}};
        float[][] normals = {
                {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, -1, 0}};
        for (int face = 0; face < 6; face++) {
            for (int row = 0; row < density; row++) {
                for (int col = 0; col < density; col++) {
                    // Cell centre in face coordinates, used for texture, crack and plate sampling.
                    float u = (col + 0.5F) / density;
                    float v = (row + 0.5F) / density;
                    float sx = faces[face][0][0]
                            + u * (faces[face][1][0] - faces[face][0][0])
                            + v * (faces[face][3][0] - faces[face][0][0]);
                    float sy = faces[face][0][1]
                            + u * (faces[face][1][1] - faces[face][0][1])
                            + v * (faces[face][3][1] - faces[face][0][1]);
                    float sz = faces[face][0][2]
                            + u * (faces[face][1][2] - faces[face][0][2])
                            + v * (faces[face][3][2] - faces[face][0][2]);
                    // Side faces take u from x or z and v from height; the top face is overridden
                    // below.
                    float tu = face < 2 ? (sx + 0.65F) / 2.2F + 0.12F
                            : face < 4 ? (sz + 0.65F) / 2.2F + 0.40F
                            : (sx + 0.65F) / 2.2F + 0.12F;
                    float tv = face < 4 ? 1.0F - sy / 2.2F : (sz + 0.65F) / 2.2F + 0.15F;
                    if (face == 4) {
                        tu = 0.5F + sx * 0.5F;
                        tv = 0.5F + sz * 0.5F;
                    }
                    tu = Math.max(0.12F, Math.min(0.88F, tu));
                    tv = Math.max(0.12F, Math.min(0.88F, tv));
                    // Blocky pixel mapping centered inside each 1/32 texel.
                    float textureU = ((float) Math.floor(tu * 32.0F) + 0.5F) / 32.0F;
                    // After clamping to 0.12–0.88 the coordinate snaps to a texel centre: tu 0.3
                    // gives floor(9.6) = 9, then 9.5 / 32 = 0.296875.
                    float textureV = ((float) Math.floor(tv * 32.0F) + 0.5F) / 32.0F;

                    // Angle around the vertical axis, nudged per 1/16-high row so cracks wander
                    // from row to row.
                    float angle = (float) Math.atan2(sz, sx)
                            + 0.09F * (float) Math.sin(Math.floor(sy * 16.0F) * 1.7);
                    float shellMask = 1.0F;
                    // Distributed cracks/fractures; widths are not constant.
                    for (int crack = 0; crack < 9; crack++) {
                        // Each crack gets a fixed centre height, centre angle and width from
                        // modular sequences; crack 1 gets y 0.85, angle -1.77 and width 0.08.
                        float centerY = 0.12F + Math.floorMod(crack * 73, 197) / 100.0F;
                        float centerAngle = -3.14F + Math.floorMod(crack * 137, 628) / 100.0F;
                        float crackWidth = 0.020F + Math.floorMod(crack * 29, 23) / 100.0F;
                        float meander = 0.10F * (float) Math.sin(
                                Math.floor(sy * 16.0F) * 1.7 + crack * 2);
                        // atan2 of sine and cosine wraps the difference into -π..π, so cracks near
                        // the ±π seam still match.
                        float angleDelta = (float) Math.atan2(
                                Math.sin(angle - centerAngle - meander),
                                Math.cos(angle - centerAngle - meander));
                        // The mask drops toward the crack width near a crack's centre height and
                        // angle, and the minimum over all nine is kept; a low mask makes the cell
                        // vanish early as tear grows.
                        shellMask = Math.min(shellMask, crackWidth + Math.max(
                                Math.abs(sy - centerY) / (1.4F + (crack % 3) * 0.3F),
                                Math.max(0.0F, (Math.abs(angleDelta) - 0.018F) / 0.42F)));
                    }
                    // Quantizes the cell centre into 1/8-unit blocks; the hash below caps the mask
                    // between 0.5 and about 0.995 per block.
                    int qx = (int) Math.floor(sx * 8.0F);
                    int qy = (int) Math.floor(sy * 8.0F);
                    int qz = (int) Math.floor(sz * 8.0F);
                    // Hashed per-block value caps the mask, giving angular plates.
                    shellMask = Math.min(shellMask, 0.5F + 0.5F * (float) Math.floorMod(qx * 31 + qy * 53 + qz * 71, 101) / 101.0F);

                    float[] vertices = new float[12];
                    // Corners 0 to 3 take grid offsets (0,0), (1,0), (1,1), (0,1), keeping the
                    // face's winding.
                    for (int i = 0; i < 4; i++) {
                        float vu = (col + ((i == 1 || i == 2) ? 1 : 0)) / (float) density;
                        float vv = (row + (i >= 2 ? 1 : 0)) / (float) density;
                        vertices[i * 3] = faces[face][0][0]
                                + vu * (faces[face][1][0] - faces[face][0][0])
                                + vv * (faces[face][3][0] - faces[face][0][0]);
                        vertices[i * 3 + 1] = faces[face][0][1]
                                + vu * (faces[face][1][1] - faces[face][0][1])
                                + vv * (faces[face][3][1] - faces[face][0][1]);
                        vertices[i * 3 + 2] = faces[face][0][2]
                                + vu * (faces[face][1][2] - faces[face][0][2])
                                + vv * (faces[face][3][2] - faces[face][0][2]);
                    }
                    // Fixed light weighting of the normal: top faces get 0.8752 (shade 223), -x
                    // faces 0.766 (195), -z faces 0.662 (168), and +x, +z and -y faces only the
                    // 0.48 floor (122).
                    float shade = 0.48F + 0.52F * Math.max(0.0F,
                            -0.55F * normals[face][0] + 0.76F * normals[face][1] - 0.35F * normals[face][2]);
                    // The appear value is shared by each 4×4 block of cells on a face and hashed
                    // into 0 to 1.00, so the shell fills in patch by patch.
                    cells.add(new Cell(vertices,
                            textureU, textureV, normals[face][0], normals[face][1], normals[face][2],
                            (((row / 4) * 9 + col / 4 + face * 73) * 37 % 101) / 100.0F,
                            shellMask, (int) (255 * shade)));
                }
            }
        }
    }
}
