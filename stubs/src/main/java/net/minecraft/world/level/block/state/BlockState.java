// Stand-in for Minecraft's BlockState: the (single) state of a block, with the checks the game makes on it.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }
    /** is(Block) */
    public boolean m_60713_(Block b) { return block == b; }
    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    /** Host: whether this is a water block (entities in it swim, lose air). */
    public boolean hostWater() { return block == Blocks.f_49990_; }
    /** isSolid */
    public boolean m_280296_() { return block.hostSolid(); }
    /** canOcclude */
    public boolean m_60815_() { return block.hostOccludes(); }
    /** getCollisionShape(level, pos) */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.hostSolid() ? Shapes.m_83144_() : Shapes.m_83040_(); }
    @Override public String toString() { return "Block{" + block.hostId() + "}"; }
}
