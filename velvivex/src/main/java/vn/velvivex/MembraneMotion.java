/*
 * Sorts a point in the unit square into one of six fixed polygon regions, falling back to region
 * 6. Each region has a fixed two-axis direction and a displacement factor that depends only on the
 * region and the cocoon ticks remaining, so identical inputs always give identical motion.
 */
package vn.velvivex;

/** Fixed membrane regions plus deterministic localized membrane deformation. */
final class MembraneMotion {
    private static final float[][][] REGIONS = {
        {{0,0},{.352f,0},{.37f,.075f},{.39f,.14f},{.402f,.2f},{.4f,.27f},{.385f,.3f},{.35f,.31f},{.34f,.33f},{.325f,.3f},{.245f,.3f},{.18f,.26f},{.13f,.246f},{.05f,.245f},{.02f,.2f},{0,.195f}},
        {{0,0},{1,0},{1,.18f},{1,.02f},{.93f,.075f},{.85f,.14f},{.77f,.22f},{.68f,.28f},{.6f,.28f},{.52f,.27f},{.445f,.275f},{.39f,.34f},{.345f,.39f},{.315f,.48f},{.28f,.56f},{.21f,.65f},{.16f,.75f},{.075f,.82f},{0,.87f}},
        {{0,.195f},{.02f,.2f},{.05f,.245f},{.13f,.246f},{.18f,.26f},{.245f,.3f},{.325f,.3f},{.34f,.33f},{.35f,.31f},{.385f,.3f},{.39f,.34f},{.345f,.39f},{.315f,.48f},{.28f,.56f},{.21f,.65f},{.16f,.75f},{.075f,.82f},{0,.87f}},
        {{0,.87f},{.075f,.82f},{.16f,.75f},{.21f,.65f},{.28f,.56f},{.315f,.48f},{.345f,.39f},{.39f,.34f},{.445f,.275f},{.52f,.27f},{.6f,.28f},{.68f,.28f},{.77f,.22f},{.85f,.14f},{.93f,.075f},{1,.02f},{1,.18f},{.95f,.185f},{.9f,.205f},{.8f,.27f},{.69f,.31f},{.6f,.38f},{.565f,.44f},{.515f,.5f},{.52f,.545f},{.518f,.575f},{.475f,.62f},{.43f,.67f},{.34f,.73f},{.24f,.815f},{.175f,.9f},{.14f,1},{0,1}},
        {{.14f,1},{.175f,.9f},{.24f,.815f},{.34f,.73f},{.43f,.67f},{.475f,.62f},{.495f,.66f},{.505f,.72f},{.506f,.78f},{.5f,.85f},{.51f,.94f},{.525f,1},{.14f,1}},
        {{.5f,.68f},{.56f,.64f},{.65f,.615f},{.72f,.6f},{.78f,.61f},{.83f,.65f},{.91f,.68f},{.98f,.7f},{1,.71f},{1,1},{.525f,1},{.525f,1},{.51f,.94f},{.5f,.85f},{.506f,.78f},{.505f,.72f},{.495f,.66f}}};
    /**
     * Seven rows, one for each value region() can return, including fallback 6.
     */
    private static final float[][] DIRECTIONS = {{-.8f,-1},{.85f,-1},{-1,0},{-1,1},{0,1},{.65f,1},{1,0}};

    /**
     * Uses an even-odd crossing test: each polygon edge that straddles height y toggles inside
     * when x lies left of its crossing point. Regions are tested in the order 0, 2, 1, 3, 4, 5,
     * and the first hit wins where polygons overlap. The division never sees a zero denominator,
     * because it only runs when the edge's two ends lie on opposite sides of y.
     */
    static int region(float x, float y) {
        for (int r : new int[]{0,2,1,3,4,5}) {
            boolean inside = false; float[][] p = REGIONS[r];
            for (int i = 0, j = p.length - 1; i < p.length; j = i++)
                if ((p[i][1] > y) != (p[j][1] > y) && x < (p[j][0]-p[i][0]) * (y-p[i][1])/(p[j][1]-p[i][1]) + p[i][0]) inside = !inside;
            if (inside) return r;
        }
        return 6;
    }

    static float direction(int region, int axis) { return DIRECTIONS[region][axis]; }

    static float displacement(int region, float remaining) {
        // region * 3 % 7 spreads regions over seven phases, e.g. region 3 gives 2/7, offsetting
        // each region's timing.
        float phase = (region * 3 % 7) / 7f;
        // first ramps from 0 to 1 over 20 ticks after the cocoon starts, delayed by phase times
        // 12. apex ramps over 32 ticks once remaining drops below 60, delayed by phase times 22.
        float first = clamp((EvolutionRules.COCOON_TICKS - remaining - phase * 12) / 20), apex = clamp((60 - remaining - phase * 22) / 32);
        // Takes the larger of 1 - first and apex, then applies the smoothstep 3u² - 2u³. With
        // phase 0 and 28 ticks remaining, apex = 32/32 = 1, giving full displacement.
        float unit = Math.max(1 - first, apex); return unit * unit * (3 - 2 * unit);
    }

    private static float clamp(float value) { return Math.max(0, Math.min(1, value)); }
}
