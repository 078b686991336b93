// Stand-in for Minecraft's AABB: an axis-aligned box with vanilla's growth, intersection and ray-clip operations.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    /** minX, minY, minZ, maxX, maxY, maxZ */
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2); f_82289_ = Math.min(y1, y2); f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2); f_82292_ = Math.max(y1, y2); f_82293_ = Math.max(z1, z2);
    }
    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    /** expandTowards: stretched along the vector on the side it points to */
    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** expandTowards(x, y, z) */
    public AABB m_82363_(double x, double y, double z) {
        return new AABB(f_82288_ + Math.min(0, x), f_82289_ + Math.min(0, y), f_82290_ + Math.min(0, z),
                f_82291_ + Math.max(0, x), f_82292_ + Math.max(0, y), f_82293_ + Math.max(0, z));
    }
    /** inflate */
    public AABB m_82400_(double d) { return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d); }
    /** move */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }
    /** intersects */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }
    /** contains(Vec3) */
    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_ && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }
    /** getCenter */
    public Vec3 m_82399_() { return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2); }

    /** clip: where the segment from-to first enters this box, if it does */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        Hit hit = hostClip(from, to);
        return hit == null ? Optional.empty() : Optional.of(hit.location);
    }

    /** Host: the entry point and the face crossed (slab method), or null; a start inside gives no face crossing. */
    public Hit hostClip(Vec3 from, Vec3 to) {
        double[] t = {1.0};
        Direction[] face = {null};
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        double fx = from.f_82479_, fy = from.f_82480_, fz = from.f_82481_;
        face(t, face, dx, dy, dz, f_82288_, f_82289_, f_82292_, f_82290_, f_82293_, Direction.WEST, fx, fy, fz);
        face(t, face, -dx, dy, dz, -f_82291_, f_82289_, f_82292_, f_82290_, f_82293_, Direction.EAST, -fx, fy, fz);
        face(t, face, dy, dz, dx, f_82289_, f_82290_, f_82293_, f_82288_, f_82291_, Direction.DOWN, fy, fz, fx);
        face(t, face, -dy, dz, dx, -f_82292_, f_82290_, f_82293_, f_82288_, f_82291_, Direction.UP, -fy, fz, fx);
        face(t, face, dz, dx, dy, f_82290_, f_82288_, f_82291_, f_82289_, f_82292_, Direction.NORTH, fz, fx, fy);
        face(t, face, -dz, dx, dy, -f_82293_, f_82288_, f_82291_, f_82289_, f_82292_, Direction.SOUTH, -fz, fx, fy);
        if (face[0] == null) return null;
        return new Hit(from.m_82520_(dx * t[0], dy * t[0], dz * t[0]), face[0]);
    }

    // Vanilla's clipPoint: the plane at `plane` on the main axis, bounded by the other two axes' ranges.
    private static void face(double[] t, Direction[] face, double d, double d1, double d2, double plane,
                             double min1, double max1, double min2, double max2, Direction dir, double s, double s1, double s2) {
        double k = (plane - s) / d;
        if (d > 1.0E-7 && k > 0 && k < t[0]) {
            double p1 = s1 + k * d1, p2 = s2 + k * d2;
            if (min1 - 1.0E-7 < p1 && p1 < max1 + 1.0E-7 && min2 - 1.0E-7 < p2 && p2 < max2 + 1.0E-7) { t[0] = k; face[0] = dir; }
        }
    }

    /** Host: a clip result. */
    public record Hit(Vec3 location, Direction face) {}

    @Override public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
