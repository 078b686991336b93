// Stand-in for net.minecraft.world.entity.projectile.Projectile: an owned flying entity; what it may hit and how a hit is dispatched.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void m_5602_(Entity owner) { if (owner != null) { ownerUUID = owner.m_20148_(); cachedOwner = owner; } }
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel level) { cachedOwner = level.m_8791_(ownerUUID); return cachedOwner; }
        return null;
    }

    @Override public void m_8119_() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }
    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        if (owner == null) return true;
        for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), e -> !e.m_5833_() && e.m_6087_()))
            if (e == owner) return false;
        return true;
    }

    /** shoot: along the direction at this speed, with random spread scaled by inaccuracy; faces the motion. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_().m_82520_(
                triangle(0.0172275 * inaccuracy), triangle(0.0172275 * inaccuracy), triangle(0.0172275 * inaccuracy)).m_82490_(velocity);
        m_20256_(dir);
        double horizontal = dir.m_165924_();
        m_146922_((float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(dir.f_82480_, horizontal)));
        f_19859_ = m_146908_(); f_19860_ = m_146909_();
    }
    private double triangle(double spread) { return spread == 0 ? 0 : spread * (f_19796_.m_188500_() - f_19796_.m_188500_()); }

    /** canHitEntity: alive, pickable, not a spectator. */
    protected boolean m_5603_(Entity target) {
        if (!target.m_271807_() || target.m_5833_()) return false;
        Entity owner = m_19749_();
        // Vanilla keeps out the owner and anything riding with it until the projectile has left;
        // this stub keeps out only the owner itself.
        return owner == null || leftOwner || target != owner;
    }

    /** onHit: dispatches to onHitEntity or onHitBlock. */
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }
    protected void m_5790_(EntityHitResult result) {}
    /**
     * Empty here, while vanilla lets the struck block react to the projectile.
     */
    protected void m_8060_(BlockHitResult result) {}

    protected void m_37283_() {
        Vec3 v = m_20184_();
        // Vanilla eases pitch and yaw from their previous values; this stub sets them at once.
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())));
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
    }

    @Override protected void m_7380_(CompoundTag tag) { if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID); tag.m_128379_("LeftOwner", leftOwner); }
    @Override protected void m_7378_(CompoundTag tag) { if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; } leftOwner = tag.m_128471_("LeftOwner"); }
}
