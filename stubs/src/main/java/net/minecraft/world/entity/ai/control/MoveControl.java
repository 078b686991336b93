// Stand-in for net.minecraft.world.entity.ai.control.MoveControl: turns toward the wanted position and sets the forward speed; jumps over a block in the way.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;   // wantedX, wantedY, wantedZ, speedModifier
    protected boolean hostMoving;

    public MoveControl(Mob mob) { f_24974_ = mob; }

    public void m_6849_(double x, double y, double z, double speed) { f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed; hostMoving = true; }
    public boolean m_24995_() { return hostMoving; }
    public double m_24999_() { return f_24978_; }

    public void m_8126_() {
        if (!hostMoving) { f_24974_.m_7910_(0); return; }
        hostMoving = false;
        double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) { f_24974_.m_7910_(0); return; }
        // Turns at once, where vanilla turns at most 90 degrees a tick.
        f_24974_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        f_24974_.m_7910_((float) (f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)));
        // Jumps on collision, not on vanilla's step-height test.
        if (f_24974_.f_19862_ && f_24974_.m_20096_()) f_24974_.m_20334_(f_24974_.m_20184_().f_82479_, 0.42, f_24974_.m_20184_().f_82481_);
    }
}
