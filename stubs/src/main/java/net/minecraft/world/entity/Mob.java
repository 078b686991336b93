// Stand-in for net.minecraft.world.entity.Mob: target (LivingChangeTargetEvent), brain, navigation, move control, and simple AI: retaliate, hunt players if an Enemy, walk, melee.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    protected final Brain<?> brain = new Brain<>();
    protected PathNavigation f_21344_;
    protected MoveControl f_21342_;
    private int attackCooldown;
    private float zza;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = hostCreateMoveControl();
        f_21344_ = m_6037_(level);
    }

    @Override protected java.util.Map<Attribute, Double> hostDefaults(EntityType<?> type) {
        java.util.Map<Attribute, Double> d = super.hostDefaults(type);
        d.putIfAbsent(Attributes.f_22277_, 16.0); d.putIfAbsent(Attributes.f_22282_, 0.0);
        return d;
    }

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    protected MoveControl hostCreateMoveControl() { return new MoveControl(this); }
    public PathNavigation m_21573_() { return f_21344_; }
    public MoveControl m_21566_() { return f_21342_; }
    public Brain<?> m_6274_() { return brain; }
    /**
     * Only zza is set; vanilla also sets the speed that travel scales acceleration by.
     */
    public void m_7910_(float speed) { zza = speed; }

    public LivingEntity m_5448_() { return target; }
    /** setTarget: LivingChangeTargetEvent first; canceled keeps the old target. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        target = event.getNewTarget();
    }

    /** Whether this mob fights back when hurt (hostile and neutral mobs). */
    protected boolean hostRetaliates() { return this instanceof Enemy || this instanceof NeutralMob; }

    /** serverAiStep: drop a dead target, retaliate, look for players if an Enemy, walk to the target and strike it. */
    @Override protected void m_6140_() {
        // Goal and target selectors are not run; vanilla Mob targets, walks and strikes through
        // its registered goals.
        if (target != null && (!target.m_6084_() || target.m_9236_() != m_9236_() || !m_6779_(target))) m_6710_(null);
        LivingEntity hurtBy = m_21188_();
        if (target == null && hurtBy != null && hostRetaliates() && f_19797_ - m_21213_() < 100 && hurtBy.m_6084_() && m_6779_(hurtBy)) {
            if (this instanceof NeutralMob neutral) { neutral.m_6925_(hurtBy.m_20148_()); neutral.m_7870_(400 + f_19796_.m_188503_(380)); }
            m_6710_(hurtBy);
        }
        if (this instanceof NeutralMob neutral) neutral.hostTickAnger();
        if (target == null && this instanceof Enemy && f_19797_ % 10 == 0) {
            double range = m_21133_(Attributes.f_22277_);
            Player nearest = null; double best = range * range;
            for (Player p : m_9236_().m_6907_()) {
                double d = m_20280_(p);
                if (d < best && m_6779_(p) && !p.m_20145_() && m_142582_(p)) { best = d; nearest = p; }
            }
            if (nearest != null) m_6710_(nearest);
        }
        if (target != null) {
            f_21344_.m_26519_(target.m_20185_(), target.m_20186_(), target.m_20189_(), 1.0);
            if (attackCooldown > 0) attackCooldown--;
            double reach = m_20205_() * 2.0F * m_20205_() * 2.0F + target.m_20205_();
            if (m_20280_(target) <= reach && attackCooldown <= 0 && hostRetaliates() && m_21204_().m_22171_(Attributes.f_22281_)) {
                attackCooldown = 20;
                m_7327_(target);
            }
        }
        f_21344_.m_7638_();
        f_21342_.m_8126_();
    }

    /** doHurtTarget: a mob attack at the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        // Only the attack damage attribute is dealt; vanilla adds enchantment damage, knockback,
        // fire aspect and post-attack enchantment effects.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hurt) m_21335_(target);
        return hurt;
    }

    @Override public void m_7023_(Vec3 input) { super.m_7023_(new Vec3(0, 0, zza * 0.98)); }
}
