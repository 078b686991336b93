package vn.velvivex;

public final class PassiveRules {
    public static final int MAX = 5;
    public static final int LEVEL_COST = 30;
    public static final int COUNT = 12;

    public static boolean validSelection(int bits, int points, int obtainable) {
        // Only the low 12 bits, one per passive, are allowed, at most min(5, points) of them, and
        // each one must be obtainable.
        return bits >= 0 && (bits & ~0xFFF) == 0 && Integer.bitCount(bits) <= Math.min(MAX, Math.max(0, points))
                && (bits & ~obtainable) == 0;
    }
    public static boolean fins(int kills, int boss, long submergedMillis) {
        // Five minutes underwater in milliseconds plus 10 kills or one boss.
        return (kills >= 10 || boss >= 1) && submergedMillis >= 5L * 60 * 1_000;
    }
    /**
     * Sunlight must last longer than twenty minutes.
     */
    public static boolean sun(long sunMillis) { return sunMillis > 20L * 60 * 1_000; }
}
