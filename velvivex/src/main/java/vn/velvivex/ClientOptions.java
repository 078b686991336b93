/*
 * Defines client-side options: two boolean toggles and two integer HUD offsets. Each is exposed as
 * a value handle that other code reads. All values are defined on one builder before `build()` is
 * called, and only then are they part of `SPEC`.
 */
package vn.velvivex;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientOptions {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ISOLATION;
    public static final ForgeConfigSpec.BooleanValue CLAWS;
    public static final ForgeConfigSpec.IntValue HUD_X;
    public static final ForgeConfigSpec.IntValue HUD_Y;

    static {
        var builder = new ForgeConfigSpec.Builder();
        ISOLATION = builder.comment("Show the pulsing isolation ring under the aimed Q target. Does not disable the purple outline.")
                .define("isolationRing", true);
        CLAWS = builder.comment("Show cosmetic origin claws on players. Does not affect Q damage or cooldown.")
                .define("showClaws", true);
        // The HUD offsets accept values from -4096 to 4096. The default of 0 leaves the HUD
        // unshifted. Unlike the toggles, they carry no descriptive comment in the file.
        HUD_X = builder.defineInRange("hudOffsetX", 0, -4096, 4096);
        HUD_Y = builder.defineInRange("hudOffsetY", 0, -4096, 4096);
        SPEC = builder.build();
    }
}
