// Stand-in for Minecraft's BlockParticleOption: a particle made of a block's texture (block dust).
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) { this.type = type; this.state = state; }

    /** getState */
    public BlockState m_123812_() { return state; }
    @Override public ParticleType<BlockParticleOption> m_6012_() { return type; }
}
