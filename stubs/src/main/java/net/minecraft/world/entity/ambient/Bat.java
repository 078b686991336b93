// Stand-in for net.minecraft.world.entity.ambient.Bat: the bat, hanging or flying, without gravity.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
    public Bat(EntityType<? extends Bat> type, Level level) { super(type, level); m_20242_(true); }
    @Override public boolean m_142535_(float distance, float multiplier) { return false; }
}
