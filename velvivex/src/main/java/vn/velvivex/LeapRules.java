package vn.velvivex;

/** Calculates base-E horizontal distance from the configured vertical target rather than hard-coding results. */
public final class LeapRules {
    public static int cooldown(int form) { return form == 0 ? 600 : 400; }

    public static double height(int form) { return form == 1 ? 5 : form == 2 ? 6 : 4; }

    public static double distance(int form) { return form == 1 ? 12 : form == 2 ? 10 : 8; }

    public static double up(int form) { return upHeight(height(form)); }

    /** Bisects the initial upward velocity whose simulated peak reaches the target height. */
    public static double upHeight(double target) {
        // Bracket 0 to 2 blocks per tick; 48 halvings narrow it far below any visible difference.
        double lo = 0, hi = 2;
        for (int i = 0; i < 48; i++) {
            double mid = (lo + hi) / 2, y = 0, velocity = mid, peak = 0;
            for (int tick = 0; tick < 150; tick++) {
                y += velocity;
                peak = Math.max(peak, y);
                // Each tick applies gravity 0.08, then 0.98 drag, so the peak is reached once
                // velocity turns negative.
                velocity = (velocity - 0.08) * 0.98;
                if (velocity < 0) break;
            }
            if (peak < target) lo = mid; else hi = mid;
        }
        return (lo + hi) / 2;
    }

    public static double forward(int form) { return forwardDistance(height(form), distance(form)); }

    public static double forwardDistance(double height, double target) {
        // k models horizontal speed decaying by 0.91 per tick; speed sums that factor over
        // airborne ticks, so target / speed is the start speed needed to cover target blocks.
        double y = 0, velocity = upHeight(height), k = 1, speed = 0;
        for (int tick = 0; tick < 150; tick++) {
            y += velocity;
            speed += k;
            velocity = (velocity - 0.08) * 0.98;
            k *= 0.91;
            if (y <= 0) break;
        }
        return target / speed;
    }

    /** Branch 0 takes 40% fall damage; other branches take none. */
    public static float fallMultiplier(int branch) { return branch == 0 ? 0.4F : 0F; }

    /** Branch 1 cuts 100 ticks (five seconds) off the cooldown. */
    public static int killCooldown(int current, int branch) {
        // The result never goes below zero, e.g. 60 ticks left becomes 0, not -40.
        return branch == EvolutionRules.ASSASSIN ? Math.max(0, current - 100) : current;
    }
}
