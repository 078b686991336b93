/*
 * Accepts rolls from 0 up to but not including 0.05, a 5% chance.
 */
package vn.velvivex;

public final class DualBladeRules {
    private DualBladeRules() {}

    public static boolean proc(float roll) {
        return roll >= 0 && roll < 0.05f;
    }
}
