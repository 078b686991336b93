// Stand-in for Minecraft's Block: a block type with its id, collision and whether it blocks sight of the sky; one state each.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;
    private final boolean solid, occludes;
    private final BlockState defaultState;

    /** Host: a block with the given id; solid blocks collide, occluding ones also hide the sky. */
    public Block(ResourceLocation id, boolean solid, boolean occludes) {
        this.id = id; this.solid = solid; this.occludes = occludes;
        this.defaultState = new BlockState(this);
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    public ResourceLocation hostId() { return id; }
    public boolean hostSolid() { return solid; }
    public boolean hostOccludes() { return occludes; }
    @Override public String toString() { return "Block{" + id + "}"; }
}
