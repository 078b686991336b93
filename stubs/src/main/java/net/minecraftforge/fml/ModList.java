// Stand-in for Forge's ModList: the loaded mods are those host.ModLoader found plus the companions the host carries.
package net.minecraftforge.fml;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return host.ModLoader.loaded().contains(modId); }
}
