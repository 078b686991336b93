// Stand-in for Minecraft's Blocks: the vanilla blocks the world grid uses, by id for the host.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new LinkedHashMap<>();

    public static final Block f_50016_ = block("air", false, false);
    public static final Block f_50069_ = block("stone", true, true);
    public static final Block f_50493_ = block("dirt", true, true);
    public static final Block f_50440_ = block("grass_block", true, true);
    public static final Block f_50705_ = block("oak_planks", true, true);
    /**
     * Leaves occlude here, though Minecraft's leaves, like glass, do not occlude.
     */
    public static final Block f_50050_ = block("oak_leaves", true, true);
    public static final Block f_50058_ = block("glass", true, false);
    public static final Block f_50752_ = block("bedrock", true, true);
    /** WATER: a fluid block that neither collides nor hides the sky */
    public static final Block f_49990_ = block("water", false, false);

    private Blocks() {}

    private static Block block(String id, boolean solid, boolean occludes) {
        Block b = new Block(new ResourceLocation("minecraft", id), solid, occludes);
        BY_ID.put(b.hostId(), b);
        return b;
    }

    /** Host: the block with this id ("stone" or "minecraft:stone"), or null. */
    public static Block hostById(String id) { return BY_ID.get(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id)); }
}
