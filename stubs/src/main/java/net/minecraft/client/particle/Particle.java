// Stand-in for Minecraft's Particle: a client-side particle with motion, gravity, friction, block collision and a lifetime.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    /** level */
    protected final ClientLevel f_107208_;
    /** xo, yo, zo */
    protected double f_107209_, f_107210_, f_107211_;
    /** x, y, z */
    protected double f_107212_, f_107213_, f_107214_;
    /** xd, yd, zd */
    protected double f_107215_, f_107216_, f_107217_;
    /** onGround */
    protected boolean f_107218_;
    /** hasPhysics */
    protected boolean f_107219_ = true;
    /** removed */
    protected boolean f_107220_;
    /** bbWidth, bbHeight */
    protected float f_107221_ = 0.2F, f_107222_ = 0.2F;
    /** random */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** age, lifetime */
    protected int f_107224_, f_107225_;
    /** gravity */
    protected float f_107226_;
    /** rCol, gCol, bCol, alpha */
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F, f_107230_ = 1.0F;
    /** friction */
    protected float f_172258_ = 0.98F;
    /** speedUpWhenYMotionIsBlocked */
    protected boolean f_172259_;
    private boolean stoppedByCollision;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        f_107212_ = f_107209_ = x;
        f_107213_ = f_107210_ = y;
        f_107214_ = f_107211_ = z;
        this.f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** tick: ages, falls by gravity, moves with collision, slows by friction (more on the ground). */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        if (f_172259_ && f_107213_ == f_107210_) {
            f_107215_ *= 1.1;
            f_107217_ *= 1.1;
        }
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7;
            f_107217_ *= 0.7;
        }
    }

    /** move: clipped by solid blocks (y, then x, then z); landing sets onGround, a wall stops that axis. */
    public void m_6257_(double dx, double dy, double dz) {
        if (stoppedByCollision) return;
        double ox = dx, oy = dy, oz = dz;
        AABB box = m_107277_();
        if (f_107219_ && (dx != 0 || dy != 0 || dz != 0) && dx * dx + dy * dy + dz * dz < 10000) {
            AABB sweep = box.m_82363_(dx, dy, dz);
            java.util.List<AABB> blocks = new java.util.ArrayList<>();
            for (int bx = (int) Math.floor(sweep.f_82288_); bx <= (int) Math.floor(sweep.f_82291_); bx++)
                for (int by = (int) Math.floor(sweep.f_82289_); by <= (int) Math.floor(sweep.f_82292_); by++)
                    for (int bz = (int) Math.floor(sweep.f_82290_); bz <= (int) Math.floor(sweep.f_82293_); bz++)
                        if (f_107208_.m_8055_(new BlockPos(bx, by, bz)).m_280296_()) blocks.add(new AABB(bx, by, bz, bx + 1, by + 1, bz + 1));
            for (AABB b : blocks) dy = clip(1, b, box, dy);
            box = box.m_82386_(0, dy, 0);
            for (AABB b : blocks) dx = clip(0, b, box, dx);
            box = box.m_82386_(dx, 0, 0);
            for (AABB b : blocks) dz = clip(2, b, box, dz);
        }
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
        if (Math.abs(oy) >= 1.0E-5F && Math.abs(dy) < 1.0E-5F) stoppedByCollision = true;
        f_107218_ = oy != dy && oy < 0;
        if (ox != dx) f_107215_ = 0;
        if (oz != dz) f_107217_ = 0;
    }

    private static double clip(int axis, AABB b, AABB box, double d) {
        double[] bl = {b.f_82288_, b.f_82289_, b.f_82290_}, bh = {b.f_82291_, b.f_82292_, b.f_82293_};
        double[] el = {box.f_82288_, box.f_82289_, box.f_82290_}, eh = {box.f_82291_, box.f_82292_, box.f_82293_};
        for (int other = 0; other < 3; other++)
            if (other != axis && (bh[other] <= el[other] + 1.0E-7 || bl[other] >= eh[other] - 1.0E-7)) return d;
        if (d > 0 && bl[axis] >= eh[axis] - 1.0E-7) return Math.min(d, bl[axis] - eh[axis]);
        if (d < 0 && bh[axis] <= el[axis] + 1.0E-7) return Math.max(d, bh[axis] - el[axis]);
        return d;
    }

    /** getBoundingBox */
    public AABB m_107277_() {
        double w = f_107221_ / 2.0;
        return new AABB(f_107212_ - w, f_107213_, f_107214_ - w, f_107212_ + w, f_107213_ + f_107222_, f_107214_ + w);
    }

    /** setColor */
    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    /** remove */
    public void m_107274_() { f_107220_ = true; }
    /** isAlive */
    public boolean m_107276_() { return !f_107220_; }

    /** Host: position, motion, age and lifetime for tests. */
    public double[] hostPosition() { return new double[]{f_107212_, f_107213_, f_107214_}; }
    public double[] hostMotion() { return new double[]{f_107215_, f_107216_, f_107217_}; }
    public boolean hostOnGround() { return f_107218_; }
    public int hostAge() { return f_107224_; }
    public int hostLifetime() { return f_107225_; }
    public float[] hostColor() { return new float[]{f_107227_, f_107228_, f_107229_, f_107230_}; }
}
