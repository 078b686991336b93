/*
 * Thrown spike projectile for the W skill. At creation, the thrower's branch and W rank set its
 * damage, armor-bypass damage and piercing, and a synced form value picks its hitbox and look.
 * Each update applies drag and gravity based on distance travelled and records a short client-side
 * trail. Piercing spines also sweep their path for living targets before the normal projectile
 * movement runs. Hits are recorded in a per-cast tag on the player, keyed by the cast UUID and
 * shared by every spine of that cast, so repeats, the single heal and the remaining-spine count
 * apply to the whole volley.
 */
package vn.velvivex;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.joml.Vector3f;

public final class Spine extends ThrowableItemProjectile {
    public static final DeferredRegister<EntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "velvivex");
    /**
     * Registered with a 0.25 by 0.25 hitbox, tracking range 8 and update interval 1; the Bruiser
     * form enlarges the hitbox at runtime.
     */
    public static final RegistryObject<EntityType<Spine>> TYPE = TYPES.register("spine",
            () -> EntityType.Builder.<Spine>m_20704_(Spine::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F).m_20702_(8).m_20717_(1).m_20712_("velvivex:spine"));
    /**
     * Names the "wCast_<uuid>" tag in the thrower's state; it stays null for spines built by the
     * plain constructor, which then neither record hits nor decrement a cast.
     */
    private UUID cast;
    /**
     * Sum of each update's actual displacement; drag and gravity compare it against the form's
     * configured range.
     */
    private double travelled;
    /**
     * Makes resolve() run at most once, even when a spine both embeds and is later removed.
     */
    private boolean resolved;
    private boolean pierce;
    /**
     * 4 is also the load fallback when no damage entry exists; bypass is passed to SkillDamage.hit
     * separately from damage.
     */
    private float damage = 4.0F, bypass;
    private static final EntityDataAccessor<Boolean> EMBEDDED =
            SynchedEntityData.m_135353_(Spine.class, EntityDataSerializers.f_135035_);
    /**
     * Branch id taken from the thrower; 0 means no branch and selects the default texture and
     * hitbox.
     */
    private static final EntityDataAccessor<Integer> FORM =
            SynchedEntityData.m_135353_(Spine.class, EntityDataSerializers.f_135028_);
    private int embeddedTicks;
    private BlockPos anchor;
    /**
     * Targets already hit, or whose impact was cancelled; excluding them lets a piercing spine
     * damage each target once.
     */
    private final Set<UUID> victims = new HashSet<>();
    /**
     * Up to five recent positions, newest first, filled only on the client and read by
     * SpineRenderer.
     */
    final ArrayDeque<Vec3> trail = new ArrayDeque<>();

    boolean flying() { return !f_19804_.m_135370_(EMBEDDED) && !m_213877_(); }
    int branch() { return f_19804_.m_135370_(FORM); }

    /**
     * Read from GameplayConfig on every call, so config changes also affect spines already in
     * flight.
     */
    private double range() { return GameplayConfig.form(branch()).wRange.get(); }

    public Spine(EntityType<? extends Spine> type, Level level) { super(type, level); m_20242_(false); }
    public Spine(Level level, LivingEntity thrower, UUID id) {
        // Only player throwers set branch, rank and damage; other throwers keep form 0, damage 4,
        // no bypass and no pierce.
        super(TYPE.get(), thrower, level); cast = id; m_20242_(false);
        if (thrower instanceof Player player) {
            int branch = Evolution.branch(player);
            int rank = VelvivexMod.state(player).m_128451_("wRank");
            f_19804_.m_135381_(FORM, branch);
            // Combines branch, W rank and a bonus from the player's Attributes.f_22279_ value,
            // then scales the result by the form's wDamage config.
            damage = EvolutionRules.wDamage(branch, rank,
                    EvolutionRules.speedBonus(player.m_21133_(Attributes.f_22279_)));
            pierce = branch == EvolutionRules.ASSASSIN && rank >= 1;
            // Assassin rank 2 or higher starts with a bypass of 2, scaled by the same factor; a
            // wDamage of 1.5 gives 3.
            bypass = branch == EvolutionRules.ASSASSIN && rank >= 2 ? 2.0F : 0.0F;
            damage *= (float) GameplayConfig.form(branch).wDamage.get().doubleValue();
            bypass *= (float) GameplayConfig.form(branch).wDamage.get().doubleValue();
        }
    }
    @Override public EntityDimensions m_6972_(Pose pose) {
        return branch() == EvolutionRules.BRUISER ? EntityDimensions.m_20395_(0.375F, 0.375F) : super.m_6972_(pose);
    }
    @Override public void m_7350_(EntityDataAccessor<?> accessor) {
        super.m_7350_(accessor);
        // FORM reaches clients after construction, so dimensions are recomputed when it changes to
        // pick up the Bruiser hitbox.
        if (FORM.equals(accessor)) m_6210_();
    }
    @Override protected float m_7139_() { return CombatRules.spikeGravity(travelled, range()); }
    @Override protected void m_8097_() { super.m_8097_(); f_19804_.m_135372_(EMBEDDED, false); f_19804_.m_135372_(FORM, 0); }
    @Override protected Item m_7881_() { return Items.f_151087_; }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * Both the piercing sweep and the normal collision use this filter, so a target already in
     * victims is skipped by either path.
     */
    @Override protected boolean m_5603_(Entity entity) {
        return super.m_5603_(entity) && !victims.contains(entity.m_20148_());
    }

    @Override public void m_8119_() {
        if (f_19804_.m_135370_(EMBEDDED)) {
            trail.clear();
            if (!m_9236_().f_46443_) {
                // If the anchor block has lost its collision shape, the spine is released with a
                // small downward velocity and flies again in this same update; otherwise it is
                // discarded after 200 embedded updates.
                if (anchor != null && m_9236_().m_8055_(anchor).m_60812_(m_9236_(), anchor).m_83281_()) {
                    f_19804_.m_135381_(EMBEDDED, false); embeddedTicks = 0; anchor = null;
                    m_20334_(0, -0.08, 0); m_20242_(false);
                } else if (++embeddedTicks >= 200) m_146870_();
            }
            // A released spine falls through to the flight code below.
            if (f_19804_.m_135370_(EMBEDDED) || m_213877_()) return;
        }
        Vec3 from = m_20182_();
        // Trail points are added only while the squared speed exceeds 0.001, so a nearly stopped
        // spine stops extending its trail.
        if (m_9236_().f_46443_ && m_20184_().m_82556_() > .001) {
            trail.addFirst(m_20182_());
            if (trail.size() > 5) trail.removeLast();
        }
        // Only x and z are damped; vertical speed is left to the travel-based gravity.
        double horizontal = CombatRules.spikeHorizontalDrag(travelled, range());
        m_20256_(m_20184_().m_82542_(horizontal, 1, horizontal));
        if (pierce && !m_9236_().f_46443_) {
            // Hit every entity along this tick's path up to the first block collision.
            Vec3 to = from.m_82549_(m_20184_());
            // Squared distance to the first block hit along this update's motion; entity hits
            // beyond it lie behind a wall and are skipped.
            double blocked = from.m_82557_(m_9236_().m_45547_(new ClipContext(
                    from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_82450_());
            // Candidates are taken from the swept box widened by 0.3 and sorted nearest first, so
            // impacts happen in path order.
            List<LivingEntity> hit = m_9236_().m_6443_(LivingEntity.class,
                    m_20191_().m_82369_(m_20184_()).m_82400_(.3), this::m_5603_);
            hit.sort(Comparator.comparingDouble(entity -> entity.m_20280_(this)));
            for (LivingEntity living : hit) {
                AABB bounds = living.m_20191_().m_82400_(.15);
                Optional<Vec3> spot = bounds.m_82371_(from, to);
                // A target counts if the start point is inside its box grown by 0.15, or if the
                // segment enters that box; the hit location is then the start point or the entry
                // point.
                if (bounds.m_82390_(from) || spot.isPresent()) {
                    Vec3 point = bounds.m_82390_(from) ? from : spot.get();
                    if (from.m_82557_(point) > blocked) continue;
                    EntityHitResult result = new EntityHitResult(living, point);
                    // When Forge cancels the impact, the target still joins victims so it is not
                    // retried on later updates.
                    if (!ForgeEventFactory
                            .onProjectileImpact(this, result)) m_5790_(result); else victims.add(living.m_20148_());
                }
            }
        }
        // Targets hit by the sweep are already in victims, so the normal collision here cannot hit
        // them a second time.
        super.m_8119_();
        travelled += m_20182_().m_82554_(from);
        // Flying spines expire at age 1200; embedded ones expire only through the 200-update rule.
        if (!m_9236_().f_46443_ && !f_19804_.m_135370_(EMBEDDED) && f_19797_ >= 1200) m_146870_();
    }

    @Override protected void m_8060_(BlockHitResult result) {
        if (m_9236_().f_46443_) return;
        // Embedding resolves the spine, so the cast loses one remaining spine even though this
        // spine stays in the world.
        f_19804_.m_135381_(EMBEDDED, true); resolve(); anchor = result.m_82425_().m_7949_();
        // Moves the spine 0.025 out from the hit point along the face normal, so it rests just
        // outside the block.
        m_146884_(result.m_82450_().m_82549_(Vec3.m_82528_(result.m_82434_().m_122436_()).m_82490_(.025)));
        m_20256_(Vec3.f_82478_); m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11685_, SoundSource.PLAYERS, 1, 1);
    }

    @Override protected void m_5790_(EntityHitResult result) {
        if (m_9236_().f_46443_) return;
        if (result.m_82443_() instanceof LivingEntity target && m_19749_() instanceof Player player
                && VelvivexMod.active(player) && cast != null) {
            victims.add(target.m_20148_());
            // Shared by every spine of the cast; a victim flag here means any of them has already
            // struck that target.
            var castState = VelvivexMod.state(player).m_128469_("wCast_" + cast);
            String victim = "victim_" + target.m_20148_();
            boolean repeat = castState.m_128471_(victim);
            // A Bruiser spine that reaches an already-struck target vanishes without damage; other
            // branches still call SkillDamage.hit and pass repeat to it.
            if (branch() == EvolutionRules.BRUISER && repeat) { m_146870_(); return; }
            if (SkillDamage.hit(player, target, this, damage, bypass, branch() == EvolutionRules.BRUISER ? .3 : 0, repeat)) {
                castState.m_128379_(victim, true); slow(target);
                // Heals once per cast, on the first successful hit while spines remain: 6 times
                // wHeal for Bruiser and 4 times otherwise, so a wHeal of 1.0 gives Bruiser 6
                // health.
                if (castState.m_128451_("remaining") > 0 && !castState.m_128471_("healed")) {
                    player.m_5634_((branch() == EvolutionRules.BRUISER ? 6 : 4) * (float) GameplayConfig.form(branch()).wHeal.get().doubleValue());
                    castState.m_128379_("healed", true);
                }
                if (branch() == EvolutionRules.BRUISER) blast(player, target, castState);
            }
            // Non-piercing spines end at their first entity contact, whether or not damage landed.
            if (!pierce) m_146870_();
        } else m_146870_();
    }

    private void slow(LivingEntity target) {
        // Both slows last 120 ticks; Assassin applies HINDERED without particles, and Bruiser
        // applies a vanilla effect at amplifier 2.
        if (branch() == EvolutionRules.ASSASSIN) target.m_7292_(new MobEffectInstance(AbilityEffects.HINDERED.get(), 120, 0, false, false));
        if (branch() == EvolutionRules.BRUISER) target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 2));
    }

    private void blast(Player player, LivingEntity center, CompoundTag castState) {
        Vec3 point = center.m_20182_().m_82520_(0, center.m_20206_() * .5, 0);
        if (m_9236_() instanceof ServerLevel level) {
            level.m_8767_(new DustParticleOptions(new Vector3f(.45F, .9F, .28F), 1), point.f_82479_, point.f_82480_, point.f_82481_, 36, .65, .5, .65, .07);
            level.m_8767_(ParticleTypes.f_123759_, point.f_82479_, point.f_82480_, point.f_82481_, 18, .6, .4, .6, .06);
        }
        // Neighbors must be within squared distance 1 of the target, be permitted for this player
        // and pass the target's m_142582_ check.
        for (LivingEntity neighbor : m_9236_().m_6443_(LivingEntity.class,
                center.m_20191_().m_82400_(1), victim -> victim != center && SkillDamage.permitted(player, victim)
                        && victim.m_20280_(center) <= 1 && center.m_142582_(victim))) {
            String key = "victim_" + neighbor.m_20148_();
            // Unmarked neighbors take 4 times wDamage with no bypass, then are marked and slowed;
            // they trigger no further blasts or heals.
            if (!castState.m_128471_(key) && SkillDamage.hit(player, neighbor, this,
                    4 * (float) GameplayConfig.form(branch()).wDamage.get().doubleValue(), 0, 0, false)) {
                castState.m_128379_(key, true); slow(neighbor);
            }
        }
    }

    /**
     * Once per spine, on the server only, this takes one from the cast's remaining count.
     */
    private void resolve() {
        if (resolved || m_9236_().f_46443_) return;
        resolved = true;
        if (cast != null && m_19749_() instanceof Player player) {
            CompoundTag root = VelvivexMod.state(player), state = root.m_128469_("wCast_" + cast);
            // A remaining count of 3 becomes 2 and is stored; 1 becomes 0 and the whole cast tag,
            // including its victim and healed flags, is dropped.
            int left = state.m_128451_("remaining") - 1;
            if (left <= 0) root.m_128473_("wCast_" + cast); else state.m_128405_("remaining", left);
        }
    }

    /**
     * Resolves only for removal reasons whose m_146965_ is true.
     */
    @Override public void m_142687_(RemovalReason reason) { if (reason.m_146965_()) resolve(); super.m_142687_(reason); }
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (cast != null) tag.m_128362_("cast", cast);
        if (anchor != null) tag.m_128356_("anchor", anchor.m_121878_());
        tag.m_128347_("travelled", travelled); tag.m_128379_("embedded", f_19804_.m_135370_(EMBEDDED));
        tag.m_128405_("embeddedTicks", embeddedTicks); tag.m_128379_("resolved", resolved);
        tag.m_128405_("form", branch()); tag.m_128350_("damage", damage);
        tag.m_128350_("bypass", bypass); tag.m_128379_("pierce", pierce);
        ListTag list = new ListTag();
        for (UUID id : victims) list.add(StringTag.m_129297_(id.toString()));
        tag.m_128365_("victims", list);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("cast")) cast = tag.m_128342_("cast");
        // Without a saved anchor, a reloaded embedded spine never checks for release and only
        // times out.
        anchor = tag.m_128441_("anchor") ? BlockPos.m_122022_(tag.m_128454_("anchor")) : null;
        travelled = tag.m_128459_("travelled");
        f_19804_.m_135381_(EMBEDDED, tag.m_128471_("embedded"));
        embeddedTicks = tag.m_128451_("embeddedTicks"); resolved = tag.m_128471_("resolved");
        f_19804_.m_135381_(FORM, tag.m_128451_("form"));
        // Every other absent entry reads as 0 or false.
        damage = tag.m_128441_("damage") ? tag.m_128457_("damage") : 4;
        bypass = tag.m_128457_("bypass"); pierce = tag.m_128471_("pierce");
        // Victims are saved as string tags, read back as list type 8; entries that fail UUID
        // parsing are skipped.
        victims.clear(); ListTag list = tag.m_128437_("victims", 8);
        for (int i = 0; i < list.size(); i++) try {
            victims.add(UUID.fromString(list.m_128778_(i)));
        } catch (IllegalArgumentException ignored) {}
        m_20242_(false);
    }
}
