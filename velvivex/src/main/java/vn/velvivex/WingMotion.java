package vn.velvivex;

/**
 * Wing flap curve over an eight-frame cycle: sin squared, rising from closed at
 * frame 0 to fully open at frame 4 and back to closed at frame 8.
 */
public final class WingMotion {
    public static final float COCOON_LOWER = 1.25F;
    public static final float COCOON_UPPER = 0.95F;

    private WingMotion() {
    }

    public static float flap(double frame) {
        // Outside [0, 8) the flap is 0, so the wings rest closed between cycles.
        if (frame < 0.0D || frame >= 8.0D) return 0.0F;
        // For example, frame 2 gives sin(pi/4) squared = 0.5, and frame 4 gives 1.
        double sine = Math.sin(Math.PI * frame / 8.0D);
        return (float) (sine * sine);
    }
}
