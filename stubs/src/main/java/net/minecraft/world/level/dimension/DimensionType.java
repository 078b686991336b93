// Stand-in for Minecraft's DimensionType: whether a dimension has sky light and a fixed time of day.
package net.minecraft.world.level.dimension;

public class DimensionType {
    public static final DimensionType OVERWORLD = new DimensionType(true, false);
    public static final DimensionType NETHER = new DimensionType(false, true);
    private final boolean skyLight, fixedTime;

    public DimensionType(boolean skyLight, boolean fixedTime) { this.skyLight = skyLight; this.fixedTime = fixedTime; }

    /** hasSkyLight */
    public boolean f_223549_() { return skyLight; }
    /** hasFixedTime */
    public boolean m_63967_() { return fixedTime; }
    /** timeOfDay: vanilla's curve, 0 at noon, 0.5 at midnight */
    public float m_63904_(long dayTime) {
        double d0 = frac(dayTime / 24000.0 - 0.25);
        double d1 = 0.5 - Math.cos(d0 * Math.PI) / 2.0;
        return (float) (d0 * 2.0 + d1) / 3.0F;
    }

    private static double frac(double d) { return d - Math.floor(d); }
}
