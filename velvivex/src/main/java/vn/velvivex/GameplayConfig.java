/*
 * Builds one Forge config spec in the static initializer. It has a "points" section with an
 * automatic-detection flag, a tag point value and three entry lists checked by PointRules.parse.
 * It then has three per-form sections, each holding Q/W/E cooldowns, counts, distances and
 * multipliers whose defaults depend on the form index. Every entry is flagged worldRestart. The
 * helpers clamp a form index, find an entity id's override in a list, and render the current
 * values as readable text, converting ticks to seconds.
 */
package vn.velvivex;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Server-authored gameplay balance. Restart/reload the world to apply values. */
public final class GameplayConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ASSASSIN_POINTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BRUISER_POINTS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> FLIGHT_POINTS;
    public static final ForgeConfigSpec.IntValue TAG_POINTS;
    public static final ForgeConfigSpec.BooleanValue AUTO_POINTS;
    /**
     * Indexed 0 to 2 in the same order as the section names pushed in the static block; each slot
     * is filled before SPEC is built.
     */
    public static final Form[] FORMS = new Form[3];

    /**
     * Holds one form's values; the constructor has to run between push and pop so its keys land in
     * that form's section.
     */
    public static final class Form {
        final ForgeConfigSpec.IntValue qCooldown, qIsolated, wCooldown, eCooldown, wCount;
        final ForgeConfigSpec.DoubleValue qDamage, wDamage, eDamage, wHeal;
        final ForgeConfigSpec.DoubleValue qRange, qSplash, wSpread, wRange, eHeight, eDistance;

        Form(ForgeConfigSpec.Builder b, int form) {
            qCooldown = b.worldRestart().defineInRange("qCooldownTicks", form == 2 ? 500 : 600, 1, 72000);
            // Default isolated cooldown is 300 ticks for form 1, 500 for form 2, otherwise 600.
            qIsolated = b.worldRestart().defineInRange("qIsolatedCooldownTicks", form == 1 ? 300 : form == 2 ? 500 : 600, 1, 72000);
            wCooldown = b.worldRestart().defineInRange("wCooldownTicks", form == 1 ? 400 : 600, 1, 72000);
            // The default comes from LeapRules.cooldown: 600 ticks for form 0, 400 for the others.
            eCooldown = b.worldRestart().defineInRange("eCooldownTicks", LeapRules.cooldown(form), 1, 72000);
            wCount = b.worldRestart().defineInRange("wProjectileCount", form == 2 ? 3 : 2, 1, 12);
            // Defaults to 16 degrees only for form 2; forms 0 and 1 default to 0.
            wSpread = b.worldRestart().defineInRange("wFanHalfAngleDegrees", form == 2 ? 16.0 : 0.0, 0.0, 60.0);
            wRange = b.worldRestart().defineInRange("wDropAfterBlocks", form == 1 ? 60.0 : form == 2 ? 40.0 : 30.0, 1, 256);
            eHeight = b.worldRestart().defineInRange("eHeightBlocks", form == 0 ? 4.0 : form == 1 ? 5.0 : 6.0, 1, 16);
            eDistance = b.worldRestart().defineInRange("eDistanceBlocks", form == 0 ? 8.0 : form == 1 ? 12.0 : 10.0, 1, 48);
            qDamage = b.worldRestart().defineInRange("qDamageMultiplier", 1.0, 0.0, 100.0);
            wDamage = b.worldRestart().defineInRange("wDamageMultiplier", 1.0, 0.0, 100.0);
            eDamage = b.worldRestart().defineInRange("eDamageMultiplier", 1.0, 0.0, 100.0);
            wHeal = b.worldRestart().defineInRange("wHealingMultiplier", 1.0, 0.0, 100.0);
            qRange = b.worldRestart().defineInRange("qReachBlocks", form == 1 ? 6.0 : 5.0, 1.0, 32.0);
            qSplash = b.worldRestart().defineInRange("qSplashRadiusBlocks", 1.5, 0.0, 8.0);
        }
    }

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.comment("For The Void gameplay. Restart world/server after editing. Tick values: 20 ticks = 1 second at normal TPS.");
        b.push("points");
        AUTO_POINTS = b.worldRestart().define("automaticDetection", true);
        TAG_POINTS = b.worldRestart().defineInRange("includedTagPoints", 2, 0, 1_000_000);
        // The builder comment attaches only to the definition that follows it, so the two lists
        // after this one carry no comment.
        ASSASSIN_POINTS = b.comment("entity_id=points; zero disables credit. Exclusion tags always win.").worldRestart()
                .defineListAllowEmpty("assassinOverrides", List.of(), GameplayConfig::validOverride);
        BRUISER_POINTS = b.worldRestart().defineListAllowEmpty("bruiserOverrides", List.of(), GameplayConfig::validOverride);
        FLIGHT_POINTS = b.worldRestart().defineListAllowEmpty("flightOverrides", List.of(), GameplayConfig::validOverride);
        b.pop();
        // Index i picks both the section name and the Form defaults, so FORMS[1] holds the
        // "assassin" section built with form 1.
        for (int i = 0; i < 3; i++) {
            b.push(new String[]{"default", "assassin", "bruiser"}[i]);
            FORMS[i] = new Form(b, i);
            b.pop();
        }
        SPEC = b.build();
    }

    /**
     * Out-of-range indexes are clamped rather than rejected: form(-1) gives FORMS[0] and form(7)
     * gives FORMS[2].
     */
    static Form form(int form) { return FORMS[Math.max(0, Math.min(2, form))]; }
    /**
     * A non-String entry, or one PointRules.parse returns null for, fails validation.
     */
    static boolean validOverride(Object value) {
        return value instanceof String text && PointRules.parse(text) != null;
    }
    /**
     * The loop never breaks early, so when two entries parse to the same id the later one's points
     * win. Unparseable entries are skipped. Null, not zero, means no entry matched.
     */
    static Integer override(List<? extends String> values, String id) {
        Integer result = null;
        for (String entry : values) {
            PointRules.Override parsed = PointRules.parse(entry);
            if (parsed != null && parsed.id().equals(id)) result = parsed.points();
        }
        return result;
    }

    /**
     * Tick values are divided by 20F, so a 600-tick cooldown prints as 30.0s.
     */
    static String summary(int form) {
        Form c = form(form);
        return "Server settings (current):\n"
                + "Q cooldown " + c.qCooldown.get() / 20F + "s; isolated " + c.qIsolated.get() / 20F + "s. "
                + "W " + c.wCooldown.get() / 20F + "s. E " + c.eCooldown.get() / 20F + "s.\n"
                + "Q/W/E damage multipliers: " + c.qDamage.get() + " / " + c.wDamage.get() + " / " + c.eDamage.get()
                + ". W healing x" + c.wHeal.get() + ".\n"
                + "Q reach " + c.qRange.get() + " blocks; splash " + c.qSplash.get() + " blocks.\n"
                + "W count " + c.wCount.get() + "; fan +/-" + c.wSpread.get() + " degrees; drop after "
                + c.wRange.get() + " blocks. E height " + c.eHeight.get() + ", distance " + c.eDistance.get() + " blocks.\n"
                + "Following reference pages show base values BEFORE these server overrides. Point tags/overrides may change eligible mobs and credit.";
    }
}
