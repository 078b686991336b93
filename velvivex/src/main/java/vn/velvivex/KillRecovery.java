/*
 * Counts a recovery timer down one tick per call and grants 1 health when the new count is a
 * multiple of 20. For example, 41 gives (40, 1), 40 gives (39, 0), and 0 or below gives (0, 0).
 */
package vn.velvivex;

public final class KillRecovery {
    public static final int DEFAULT_DURATION = 160;
    public static final int DEFAULT_COOLDOWN = 400;

    private KillRecovery() {}

    public static Step advance(int remaining) {
        if (remaining <= 0) return new Step(0, 0);
        int next = remaining - 1;
        return new Step(next, next % 20 == 0 ? 1 : 0);
    }

    public record Step(int remainingTicks, int health) {}
}
