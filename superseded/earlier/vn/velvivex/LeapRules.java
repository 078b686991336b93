/*
 * Per-branch leap tuning, plus the launch speeds that reach it under vanilla-style per-tick
 * motion. Branches 1 and 2 have their own cooldown, height and distance, and any other branch
 * value gets the last choice. up() and forward() simulate ticks to turn a branch's height and
 * distance into starting vertical and horizontal speeds.
 */
package vn.velvivex;

public final class LeapRules {
    public static int cooldown(int branch) {
        return branch == 1 ? 300 : branch == 2 ? 600 : 800;
    }

    public static double height(int branch) {
        return branch == 1 ? 5.0 : branch == 2 ? 6.0 : 4.0;
    }

    public static double distance(int branch) {
        return branch == 1 ? 12.0 : branch == 2 ? 10.0 : 8.0;
    }

    public static double up(int branch) {
        return upHeight(height(branch));
    }

    /**
     * Smallest vertical speed for which vanilla gravity
     * (vy - 0.08, then * 0.98) reaches the given lift height.
     */
    public static double upHeight(double target) {
        double low = 0.0;
        double high = 2.0;
        // After 48 halvings of the 0 to 2 range the interval is far below double precision. A
        // target that speed 2 cannot reach returns a value near 2.
        for (int step = 0; step < 48; step++) {
            double speed = (low + high) / 2.0;
            double y = 0.0;
            double vy = speed;
            double apex = 0.0;
            for (int tick = 0; tick < 150; tick++) {
                y += vy;
                apex = Math.max(apex, y);
                vy = (vy - 0.08) * 0.98;
                // The loop stops once velocity turns downward, so apex is the peak of the first
                // arc.
                if (vy < 0.0) break;
            }
            if (apex < target) low = speed; else high = speed;
        }
        return (low + high) / 2.0;
    }

    public static double forward(int branch) {
        return forwardDistance(height(branch), distance(branch));
    }

    public static double forwardDistance(double height, double target) {
        double y = 0.0, vy = upHeight(height), d = 0.0, h = 1.0;
        for (int tick = 0; tick < 150; tick++) {
            // d adds the horizontal drag factor (1, 0.91, 0.8281, ...) for each tick until y falls
            // to 0 or below. So a start speed of target / d covers the target in that flight.
            y += vy; d += h; vy = (vy - 0.08) * 0.98; h *= 0.91;
            if (y <= 0.0) break;
        }
        // Horizontal speed whose drag-decayed sum over the airborne ticks covers the target distance.
        return target / d;
    }

    public static float fallMultiplier(int branch) { return branch == 0 ? 0.4F : 0.0F; }
    public static int killCooldown(int active, int branch) { return branch == 1 ? Math.max(0, active - 100) : active; }
}
