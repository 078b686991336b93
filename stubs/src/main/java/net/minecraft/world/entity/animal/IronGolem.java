// Stand-in for net.minecraft.world.entity.animal.IronGolem: the village protector; neutral (angered by being hurt).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Extends PathfinderMob directly; vanilla goes through AbstractGolem.
 */
public class IronGolem extends PathfinderMob implements NeutralMob {
    private final NeutralMob.Anger anger = new NeutralMob.Anger();
    public IronGolem(EntityType<? extends IronGolem> type, Level level) { super(type, level); }
    @Override public NeutralMob.Anger hostAnger() { return anger; }
    @Override public boolean m_142535_(float distance, float multiplier) { return false; }
}
