// Stand-in for Forge's ModLoadingContext: records config registrations for host.ModLoader to load.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        host.ModLoader.addConfig(new ModConfig(type, spec, host.ModLoader.loadingModId()));
    }
}
