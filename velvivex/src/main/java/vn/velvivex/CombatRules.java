package vn.velvivex;

/** Small pure rules used by combat. */
public final class CombatRules {
    public static final int DEFAULT_CONCEALMENT_LIGHT = 3;
    public static final int BRUISER_CONCEALMENT_LIGHT = 3;
    public static final int ASSASSIN_CONCEALMENT_LIGHT = 9;
    public static final float W_LAUNCH_SPEED = 3.0F;
    public static final float W_GRAVITY = 0.05F;
    public static final double DEFAULT_LEAP_UP = 0.8031906055042485D;
    public static final double DEFAULT_LEAP_FORWARD = 0.8352637892758082D;

    private CombatRules() {}

    public static float heldMeleeMultiplier(boolean weaponAdaptation) { return weaponAdaptation ? 0.95F : 0.75F; }

    public static float spikeGravity(double travelled, double range) {
        return travelled >= range ? 0.12F : W_GRAVITY;
    }

    public static double spikeHorizontalDrag(double travelled, double range) {
        return travelled >= range ? 0.9D : 1.0D;
    }

    public static boolean environmentConcealment(int branch, int light, boolean forest, int foodLevel) {
        // Food levels up to 6 never conceal; assassins (branch 1) use light 9, everyone else 3, or
        // 5 in a forest.
        if (foodLevel <= 6) return false;
        if (branch == EvolutionRules.ASSASSIN) return light <= ASSASSIN_CONCEALMENT_LIGHT;
        return light <= (forest ? DEFAULT_CONCEALMENT_LIGHT + 2 : DEFAULT_CONCEALMENT_LIGHT);
    }

    public static boolean defaultConcealment(int light, boolean forest) {
        return light <= (forest ? DEFAULT_CONCEALMENT_LIGHT + 2 : DEFAULT_CONCEALMENT_LIGHT);
    }

    public static float defaultQ(boolean isolated, boolean behind) {
        // This is the Q value: 8, 16 on an isolated target and 20 on an isolated target hit from
        // behind.
        return isolated ? (behind ? 20 : 16) : 8;
    }

    public static boolean behind(double victimLookX, double victimLookZ, double differenceX, double differenceZ) {
        // A negative dot product means the attacker offset points away from where the victim
        // looks, so the attacker is behind.
        return victimLookX * differenceX + victimLookZ * differenceZ < 0.0D;
    }

    public static int revealTicks(boolean maximumIchor, boolean empoweredReveal) {
        // Maximum ichor shortens the reveal to 60 ticks, or 100 when empowered; otherwise it lasts
        // 400.
        return maximumIchor ? (empoweredReveal ? 100 : 60) : 400;
    }

    public static double armorPenalty(int heavyPieces) {
        // The count is clamped to 0..4, so the penalty ranges from 0 to -0.8.
        return -0.20D * Math.max(0, Math.min(4, heavyPieces));
    }

    public static int nextUpgradeCost(int cost) {
        // The next cost is (3*cost+1)/2 rounded down, so 3 becomes 5; long maths and the clamp
        // prevent overflow.
        return (int) Math.min(Integer.MAX_VALUE, (cost * 3L + 1L) / 2L);
    }
}
