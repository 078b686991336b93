/*
 * Builds a Forge config spec holding two boolean switches, both defaulting to true: the isolation
 * ring drawn under the aimed Q target and the cosmetic claws. SPEC has to be registered and loaded
 * before either value is read.
 */
package vn.velvivex;

import net.minecraftforge.common.ForgeConfigSpec;

/** Purely visual client-only toggles; these never alter server gameplay. */
public final class ClientOptions {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ISOLATION;
    public static final ForgeConfigSpec.BooleanValue CLAWS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        ISOLATION = builder.comment("Show the pulsing isolation ring under the aimed Q target. Does not disable the purple outline.")
                .define("isolationRing", true);
        CLAWS = builder.comment("Show cosmetic origin claws on players. Does not affect Q damage or cooldown.")
                .define("showClaws", true);
        SPEC = builder.build();
    }
}
