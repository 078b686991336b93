// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: where the mob walks to and how fast; each tick hands the next step to the move control.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private Vec3 destination;
    private double speedModifier;

    protected PathNavigation(Mob mob, Level level) { f_26494_ = mob; f_26495_ = level; }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) { destination = new Vec3(x, y, z); speedModifier = speed; return true; }
    public boolean m_26571_() { return destination == null; }
    public void m_26573_() { destination = null; }
    public Vec3 hostDestination() { return destination; }
    /** tick: steers toward the destination; arrived (within half a block horizontally) is done. */
    public void m_7638_() {
        // Steers straight at the destination; vanilla follows a computed path around blocks.
        if (destination == null) return;
        double dx = destination.f_82479_ - f_26494_.m_20185_(), dz = destination.f_82481_ - f_26494_.m_20189_();
        if (dx * dx + dz * dz < 0.25 && Math.abs(destination.f_82480_ - f_26494_.m_20186_()) < 1.5) { destination = null; return; }
        f_26494_.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speedModifier);
    }
}
