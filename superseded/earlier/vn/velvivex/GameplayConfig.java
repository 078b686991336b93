/*
 * Builds a Forge config spec with a "points" section (an automatic-detection flag, included-tag
 * points and three lists of entity_id=points overrides) and three form sections named default,
 * assassin and bruiser, each holding Q/W/E cooldowns, multipliers and distances. The static block
 * runs once: each Form is built between a push and a pop so its keys land in that form's section,
 * and FORMS is filled by the index of its name. SPEC is built only after every section is popped.
 * form clamps a form index, override resolves one entity's point credit from a list, and summary
 * turns the current values into chat text.
 */
package vn.velvivex;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GameplayConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> ASSASSIN_POINTS, BRUISER_POINTS, FLIGHT_POINTS;
    public static final ForgeConfigSpec.IntValue TAG_POINTS;
    public static final ForgeConfigSpec.BooleanValue AUTO_POINTS;
    /**
     * Indexed 0 default, 1 assassin, 2 bruiser, matching the order of the names array below.
     */
    public static final Form[] FORMS = new Form[3];

    static {
        var builder = new ForgeConfigSpec.Builder();
        builder.comment("For The Void gameplay. Restart world/server after editing. Tick values: 20 ticks = 1 second at normal TPS.");
        builder.push("points");
        AUTO_POINTS = builder.worldRestart().define("automaticDetection", true);
        TAG_POINTS = builder.worldRestart().defineInRange("includedTagPoints", 2, 0, 1_000_000);
        // Each list element is checked by validOverride, so the spec rejects entries
        // PointRules.parse cannot read. An empty list is allowed and means no overrides.
        ASSASSIN_POINTS = builder.comment("entity_id=points; zero disables credit. Exclusion tags always win.")
                .worldRestart().defineListAllowEmpty("assassinOverrides", List.of(), GameplayConfig::validOverride);
        BRUISER_POINTS = builder.worldRestart().defineListAllowEmpty("bruiserOverrides", List.of(), GameplayConfig::validOverride);
        FLIGHT_POINTS = builder.worldRestart().defineListAllowEmpty("flightOverrides", List.of(), GameplayConfig::validOverride);
        builder.pop();
        // The loop index becomes the Form id, which picks that form's defaults, so reordering
        // these names changes both the section names and the defaults.
        String[] names = {"default", "assassin", "bruiser"};
        for (int i = 0; i < names.length; i++) {
            builder.push(names[i]);
            FORMS[i] = new Form(builder, i);
            builder.pop();
        }
        SPEC = builder.build();
    }

    public static final class Form {
        final ForgeConfigSpec.IntValue qCooldown, qIsolated, wCooldown, eCooldown, wCount;
        final ForgeConfigSpec.DoubleValue qDamage, wDamage, eDamage, wHeal, qRange, qSplash, wSpread, wRange, eHeight, eDistance;
        /**
         * Every default is chosen by id through ternaries. For example, id 1 (assassin) gets
         * qIsolatedCooldownTicks 300 (15 s) and eCooldownTicks 300, while id 2 (bruiser) gets
         * qCooldownTicks 500 and three W projectiles.
         */
        Form(ForgeConfigSpec.Builder b, int id) {
            qCooldown = b.worldRestart().defineInRange("qCooldownTicks", id == 2 ? 500 : 600, 1, 72_000);
            qIsolated = b.worldRestart().defineInRange("qIsolatedCooldownTicks", id == 1 ? 300 : id == 2 ? 500 : 600, 1, 72_000);
            wCooldown = b.worldRestart().defineInRange("wCooldownTicks", id == 1 ? 400 : 600, 1, 72_000);
            eCooldown = b.worldRestart().defineInRange("eCooldownTicks", id == 0 ? 800 : id == 1 ? 300 : 600, 1, 72_000);
            wCount = b.worldRestart().defineInRange("wProjectileCount", id == 2 ? 3 : 2, 1, 12);
            // Only the bruiser form defaults to a fan. Default and assassin use 0, so their
            // projectiles share one direction unless this is edited.
            wSpread = b.worldRestart().defineInRange("wFanHalfAngleDegrees", id == 2 ? 16D : 0D, 0D, 60D);
            wRange = b.worldRestart().defineInRange("wDropAfterBlocks", id == 1 ? 60D : id == 2 ? 40D : 30D, 1D, 256D);
            eHeight = b.worldRestart().defineInRange("eHeightBlocks", id == 0 ? 4D : id == 1 ? 5D : 6D, 1D, 16D);
            eDistance = b.worldRestart().defineInRange("eDistanceBlocks", id == 0 ? 8D : id == 1 ? 12D : 10D, 1D, 48D);
            qDamage = b.worldRestart().defineInRange("qDamageMultiplier", 1D, 0D, 100D);
            wDamage = b.worldRestart().defineInRange("wDamageMultiplier", 1D, 0D, 100D);
            eDamage = b.worldRestart().defineInRange("eDamageMultiplier", 1D, 0D, 100D);
            wHeal = b.worldRestart().defineInRange("wHealingMultiplier", 1D, 0D, 100D);
            qRange = b.worldRestart().defineInRange("qReachBlocks", id == 1 ? 6D : 5D, 1D, 32D);
            qSplash = b.worldRestart().defineInRange("qSplashRadiusBlocks", 1.5D, 0D, 8D);
        }
    }

    static Form form(int id) {
        // Out-of-range ids are clamped rather than rejected: -1 reads the default form and 5 reads
        // the bruiser form.
        return FORMS[Math.max(0, Math.min(2, id))];
    }

    static boolean validOverride(Object value) {
        // Only a String that PointRules.parse turns into a non-null entry passes. Any other object
        // fails.
        return value instanceof String s && PointRules.parse(s) != null;
    }

    static Integer override(List<? extends String> values, String id) {
        // Returns null when no entry matches the id. Unparseable entries are skipped, and later
        // matches overwrite earlier ones, so with duplicates the last entry for an id wins.
        Integer result = null;
        for (String value : values) {
            var parsed = PointRules.parse(value);
            if (parsed != null && parsed.id().equals(id))
                result = parsed.points();
        }
        return result;
    }

    static String summary(int id) {
        var form = form(id);
        // Tick values are divided by 20f to show seconds, e.g. the default qCooldownTicks of 600
        // prints as 30.0s. Every value is read with get() at call time.
        return "Server settings (current):\n" +
                "Q cooldown " + (form.qCooldown.get() / 20f) + "s; isolated " + (form.qIsolated.get() / 20f) + "s. " +
                "W " + (form.wCooldown.get() / 20f) + "s. E " + (form.eCooldown.get() / 20f) + "s.\n" +
                "Q/W/E damage multipliers: " + form.qDamage.get() + " / " + form.wDamage.get() + " / " + form.eDamage.get() +
                ". W healing x" + form.wHeal.get() + ".\n" +
                "Q reach " + form.qRange.get() + " blocks; splash " + form.qSplash.get() + " blocks.\n" +
                "W count " + form.wCount.get() + "; fan +/-" + form.wSpread.get() + " degrees; drop after " + form.wRange.get() + " blocks. " +
                "E height " + form.eHeight.get() + ", distance " + form.eDistance.get() + " blocks.\n" +
                "Following reference pages show base values BEFORE these server overrides. Point tags/overrides may change eligible mobs and credit.";
    }
}
