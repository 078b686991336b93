/*
 * Pure numeric combat rules with no side effects: a light threshold for concealment, skill damage
 * by position, reveal durations, a per-piece armour penalty and an upgrade cost.
 */
package vn.velvivex;

public final class CombatRules {
    public static final int DEFAULT_CONCEALMENT_LIGHT = 3;
    public static final int BRUISER_CONCEALMENT_LIGHT = 3;
    public static final int ASSASSIN_CONCEALMENT_LIGHT = 9;

    private CombatRules() {}

    public static boolean defaultConcealment(int light, boolean forest) {
        // A forest allows light up to 5, elsewhere only up to 3; light 4 conceals only in a
        // forest.
        return light <= (forest ? 5 : 3);
    }

    public static float defaultQ(boolean isolated, boolean behind) {
        return isolated ? (behind ? 20.0f : 16.0f) : 8.0f;
    }

    public static boolean behind(double vx, double vz, double tx, double tz) {
        return vx * tx + vz * tz < 0.0;
    }

    public static int revealTicks(boolean dark, boolean damage) {
        return dark ? (damage ? 100 : 60) : 400;
    }

    public static double armorPenalty(int overTierPieces) {
        // Clamped to 0..4 pieces, so 6 pieces still give -0.80.
        return -0.20 * Math.max(0, Math.min(4, overTierPieces));
    }

    public static int nextUpgradeCost(int level) {
        // (3L+1)/2 = ceil(1.5*L), saturated at Integer.MAX_VALUE.
        return (int) Math.min((long) Integer.MAX_VALUE, (level * 3L + 1) / 2);
    }
}
