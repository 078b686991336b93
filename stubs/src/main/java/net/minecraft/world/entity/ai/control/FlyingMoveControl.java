// Stand-in for net.minecraft.world.entity.ai.control.FlyingMoveControl: flies straight toward the wanted position, hovering without gravity.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn; private final boolean hoversInPlace;
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) { super(mob); this.maxTurn = maxTurn; this.hoversInPlace = hoversInPlace; }

    @Override public void m_8126_() {
        if (!hostMoving) { f_24974_.m_20242_(hoversInPlace); f_24974_.m_7910_(0); return; }
        hostMoving = false;
        f_24974_.m_20242_(true);
        double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (d < 1.0E-5) { f_24974_.m_7910_(0); return; }
        // Turns to the target at once; vanilla limits each turn to maxTurn, which this stub never
        // reads.
        f_24974_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        double speed = f_24978_ * (f_24974_.m_21204_().m_22171_(Attributes.f_22280_) ? f_24974_.m_21133_(Attributes.f_22280_) : f_24974_.m_21133_(Attributes.f_22279_));
        f_24974_.m_7910_((float) speed);
        f_24974_.m_20334_(f_24974_.m_20184_().f_82479_, dy > 0 ? speed : -speed, f_24974_.m_20184_().f_82481_);
    }
}
