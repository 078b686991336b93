// Stand-in for net.minecraft.world.entity.projectile.ThrowableProjectile: each tick, hit along the motion (through ProjectileImpactEvent), then move, motion * 0.99 (0.8 in water), minus gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) { this(type, level); m_6034_(x, y, z); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    protected float m_7139_() { return 0.03F; }

    @Override public void m_8119_() {
        super.m_8119_();
        HitResult hit = hostHitOnMove();
        // Vanilla also handles a block hit on a nether portal or end gateway specially and checks
        // the blocks the projectile is inside; this stub does neither.
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) m_6532_(hit);
        if (m_213877_()) return;
        Vec3 v = m_20184_();
        double x = m_20185_() + v.f_82479_, y = m_20186_() + v.f_82480_, z = m_20189_() + v.f_82481_;
        m_37283_();
        // Vanilla also spawns bubble particles in water; none appear here.
        m_20256_(v.m_82490_(m_20069_() ? 0.8F : 0.99F));
        if (!m_20068_()) { Vec3 w = m_20184_(); m_20334_(w.f_82479_, w.f_82480_ - m_7139_(), w.f_82481_); }
        m_6034_(x, y, z);
    }

    /** ProjectileUtil.getHitResultOnMoveVector: the block the motion runs into, or the nearest hittable entity before it. */
    private HitResult hostHitOnMove() {
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        BlockHitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        Entity nearest = null; Vec3 at = null; double best = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), this::m_5603_)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            var clip = box.m_82371_(from, to);
            if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < best) { best = d; nearest = e; at = clip.get(); }
            }
        }
        return nearest != null ? new EntityHitResult(nearest, at) : block;
    }
}
