/*
 * Computes one ARGB colour of an animated cocoon membrane from a pixel position, the texture size
 * and a tick count. UVs are first scaled about a centre point by a slow breathing factor. A base
 * colour then comes from a 3x3 block pattern, and the nearest of four elliptical folds can
 * overwrite it with rim bands. Three wavy vein lanes darken the result, and sparse ember cells
 * brighten bright pixels. The final value is an index into an eight-colour palette.
 */
package vn.velvivex;

/** Procedural pixel colours for the cocoon membrane texture. */
final class CocoonMembrane {
    private static final int[] PALETTE = {
            0xFF211426, 0xFF302038, 0xFF422B4C, 0xFF56365E,
            0xFF6B4575, 0xFF805989, 0xFFA179A5, 0xFFC0A1BD
    };
    private static final double[][] FOLDS = {
            { -0.14D, 0.18D, 0.53D, 0.71D },
            { 1.12D, 0.76D, 0.64D, 0.58D },
            { 0.40D, -0.34D, 0.78D, 0.64D },
            { 0.68D, 1.29D, 0.59D, 0.68D }
    };

    static int pixel(int x, int y, int width, int height, float ticks) {
        // breath runs from 0 to 1 and back with a period of 116 ticks: it is 0 at tick 0 and 1 at
        // tick 58.
        double breath = 0.5D - 0.5D * Math.cos(ticks * Math.PI / 58.0D);
        double u = (x + 0.5D) / width;
        double v = (y + 0.5D) / height;
        double centerU = 0.47D;
        double centerV = 0.54D;
        // Dividing by up to 1.022 (u) and 1.016 (v) pulls samples toward the centre, so the
        // pattern swells outward at peak breath.
        u = (u - centerU) / (1.0D + breath * 0.022D) + centerU;
        v = (v - centerV) / (1.0D + breath * 0.016D) + centerV;

        // Pixels are grouped into 3x3 blocks, and a block becomes 3 where the sine exceeds 0.55,
        // otherwise 2.
        int color = 2 + (int) (Math.sin(Math.floor(x / 3.0D) * 1.8D
                + Math.floor(y / 3.0D) * 2.2D) > 0.55D ? 1 : 0);
        // Only the fold whose edge lies closest can recolour a pixel. Each ring value is the
        // signed scaled distance from that ellipse's edge, with a small wobble, and is negative
        // inside the ellipse.
        double nearest = 9.0D;
        for (double[] fold : FOLDS) {
            double dx = (u - fold[0]) / fold[2];
            double dy = (v - fold[1]) / fold[3];
            double ring = Math.sqrt(dx * dx + dy * dy) - 1.0D
                    + Math.sin(u * 21.0D + v * 13.0D) * 0.027D;
            double distance = Math.abs(ring);
            if (distance < nearest) {
                nearest = distance;
                // Bands by ring value: -0.042..0.018 gives 0, then 1, 4, 5 and 3 up to 0.27.
                // Outside those bands the nearest fold leaves the colour unchanged.
                if (ring > -0.042D && ring < 0.018D) color = 0;
                else if (ring >= 0.018D && ring < 0.067D) color = 1;
                else if (ring >= 0.067D && ring < 0.140D) color = 4;
                else if (ring >= 0.140D && ring < 0.180D) color = 5;
                else if (ring >= 0.180D && ring < 0.270D) color = 3;
            }
        }

        // The lanes start at u = 0.13, 0.42 and 0.71, and each is 0.24 wide. A vein darkens by 2
        // and its branch, in the second half of the lane, darkens by 1, neither going below index
        // 1.
        for (int lane = 0; lane < 3; lane++) {
            double start = 0.13D + lane * 0.29D;
            if (u > start && u < start + 0.24D) {
                double curve = 0.27D + lane * 0.19D + Math.sin((u - start) * 13.0D + lane) * 0.09D;
                if (Math.abs(v - curve) < 0.009D) color = Math.max(1, color - 2);
                if (u > start + 0.12D) {
                    double branch = curve + (u - start - 0.12D) * 0.80D;
                    if (Math.abs(v - branch) < 0.006D) color = Math.max(1, color - 1);
                }
            }
        }

        // Each 2x2 block gets a hash in 0..172. Only hashes 0..2 spark, and only on colours of 4
        // or more.
        int ember = Math.floorMod(x / 2 * 67 + y / 2 * 131, 173);
        if (color >= 4 && ember < 3) color = 6;
        // Within an ember block, only the even-x, even-y pixel reaches the brightest colour.
        if (color == 6 && x % 2 == 0 && y % 2 == 0) color = 7;
        return PALETTE[color];
    }
}
