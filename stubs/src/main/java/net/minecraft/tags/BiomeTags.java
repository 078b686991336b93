// Stand-in for Minecraft's BiomeTags: the vanilla biome tags the mod checks (members come from the data packs).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /** IS_JUNGLE */
    public static final TagKey<Biome> f_207610_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_jungle"));
    /** IS_FOREST */
    public static final TagKey<Biome> f_207611_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_forest"));

    private BiomeTags() {}
}
