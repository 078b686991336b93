/*
 * Pure number rules for evolution and skills: thresholds, cocoon length, upgrade costs, cooldowns
 * and damage formulas, with no game state.
 */
package vn.velvivex;

public final class EvolutionRules {
    public static final int LEAP_THRESHOLD = 50;
    public static final int WINGS_THRESHOLD = 1_200;
    public static final int COCOON_TICKS = 400;
    public static final int RESET_MEAT = 10;
    public static final int ASSASSIN = 1;
    public static final int BRUISER = 2;
    public static final int ASSASSIN_THRESHOLD = 1_500;
    public static final int BRUISER_THRESHOLD = 1_600;

    private EvolutionRules() {}

    public static boolean wingsAvailable(int eRank, int flightPoints) {
        return eRank == 1 && flightPoints >= WINGS_THRESHOLD;
    }

    public static boolean naturalFlight(boolean active, boolean alive, int eRank, int cocoon) {
        return active && alive && eRank >= 2 && cocoon <= 0;
    }

    public static int add(int current, int gained) {
        // Negative inputs count as 0, and the sum is done in long and capped: MAX_VALUE minus 10
        // plus 50 gives MAX_VALUE.
        return (int) Math.min(Integer.MAX_VALUE, (long) Math.max(0, current) + Math.max(0, gained));
    }

    public static int afterDeath(int value) {
        // Multiplying in long avoids overflow, and the result rounds down: 10 becomes 7.
        return (int) ((long) Math.max(0, value) * 3 / 4);
    }

    /**
     * Starts at 1000 and applies CombatRules.nextUpgradeCost once per rank, at most 64 times; rank
     * 0 or below costs 1000.
     */
    public static int cost(int rank) {
        int result = 1_000;
        for (int i = 0; i < Math.min(rank, 64); i++) result = CombatRules.nextUpgradeCost(result);
        return result;
    }

    public static int qCooldown(int branch, boolean isolated) {
        // Bruiser 500, isolated assassin 300, every other case 600.
        return branch == BRUISER ? 500 : branch == ASSASSIN && isolated ? 300 : 600;
    }

    public static float speedBonus(double movementSpeed) {
        // Movement speed 0.1 or less gives no bonus; 0.25 gives 1.5.
        return (float) Math.max(0, movementSpeed / 0.1 - 1);
    }

    public static float qDamage(int branch, boolean isolated, boolean behind, float speedBonus, float maxHealth) {
        // Bruiser with 40 max health: isolated 16 + 4 = 20, otherwise 12 + 2 = 14.
        if (branch == BRUISER) return isolated ? 16 + maxHealth * 0.1f : 12 + maxHealth * 0.05f;
        // The assassin Q gets 25% extra only on an isolated target hit from behind.
        if (branch == ASSASSIN) return ((isolated ? 16 : 8) + speedBonus * 10f) * (isolated && behind ? 1.25f : 1f);
        return CombatRules.defaultQ(isolated, behind);
    }

    public static float qBypass(int branch, boolean isolated) {
        // Assassin bypass is 6 on an isolated target and 2 otherwise; other branches get 0.
        return branch == ASSASSIN ? isolated ? 6 : 2 : 0;
    }

    public static double qArmorIgnore(int branch) {
        return branch == BRUISER ? 0.2 : 0;
    }

    public static float assassinSplash(float speedBonus) {
        // Half the non-isolated assassin Q: a speed bonus of 1.5 gives (8 + 15) * 0.5 = 11.5.
        return qDamage(ASSASSIN, false, false, speedBonus, 0) * 0.5f;
    }

    public static float wDamage(int branch, int rank, float speedBonus) {
        // Assassin W adds 2 per rank above 2: rank 4 with no speed bonus gives 6 + 4 = 10.
        return branch == BRUISER ? 10 : branch == ASSASSIN ? 6 + speedBonus * 10 + 2 * Math.max(0, rank - 2) : 4;
    }
}
