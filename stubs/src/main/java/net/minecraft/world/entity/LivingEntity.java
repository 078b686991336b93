// Stand-in for net.minecraft.world.entity.LivingEntity: attributes, health, Forge's hurt chain, effects, equipment, air, fall flying and physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    /** Host: attributes every living entity also gets (what companion mods add through EntityAttributeModificationEvent). */
    public static final List<Attribute> hostExtraAttributes = new ArrayList<>();

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] lastArmorItems = armorItems.clone();
    // The armor slots by index, and the id of each slot's armor modifier.
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    private static final UUID[] ARMOR_MODIFIER_IDS = new UUID[4];
    static { for (int i = 0; i < 4; i++) ARMOR_MODIFIER_IDS[i] = UUID.nameUUIDFromBytes(("armor slot " + i).getBytes(java.nio.charset.StandardCharsets.UTF_8)); }
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    protected float f_20898_;   // lastHurt
    public int f_20916_;        // hurtTime
    public int f_20919_;        // deathTime
    protected boolean f_20890_; // dead
    protected ItemStack f_20935_ = ItemStack.f_41583_;  // useItem
    protected int f_20936_;     // useItemRemaining
    private int fallFlyTicks;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(hostDefaults(type));
        m_21153_(m_21233_());
    }

    /** The default attribute values of this entity: the living ones, then the class's, then the type's. */
    protected Map<Attribute, Double> hostDefaults(EntityType<?> type) {
        Map<Attribute, Double> d = new LinkedHashMap<>();
        d.put(Attributes.f_22276_, 20.0); d.put(Attributes.f_22278_, 0.0); d.put(Attributes.f_22279_, 0.7);
        d.put(Attributes.f_22284_, 0.0); d.put(Attributes.f_22285_, 0.0);
        ForgeMod.hostEnsureRegistered();
        d.put(ForgeMod.HOST_SWIM_SPEED, 1.0); d.put(ForgeMod.HOST_STEP_HEIGHT_ADDITION, 0.0);
        for (Attribute extra : hostExtraAttributes) d.put(extra, extra.m_22082_());
        d.putAll(type.hostAttributes());
        return d;
    }

    /**
     * Only health is synched; vanilla also syncs living flags, effect color, arrow and stinger
     * counts and sleeping position.
     */
    @Override protected void m_8097_() { f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F); }

    /**
     * Only Health and Air are saved; vanilla also writes hurt and death times, absorption,
     * attributes and effects.
     */
    @Override protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { tag.m_128350_("Health", m_21223_()); tag.m_128405_("Air", m_20146_()); }
    @Override protected void m_7378_(net.minecraft.nbt.CompoundTag tag) { if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health")); if (tag.m_128441_("Air")) m_20301_(tag.m_128451_("Air")); }

    // attributes
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public double m_21172_(Attribute attribute) { return attributes.m_22185_(attribute); }
    public MobType m_6336_() { return m_6095_().hostMobType(); }

    // health
    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); }
    public void m_21153_(float health) { f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0, Math.min(health, m_21233_()))); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /**
     * No Forge LivingHealEvent is posted, so listeners cannot change or cancel healing as they can
     * in Forge.
     */
    public void m_5634_(float amount) { float h = m_21223_(); if (h > 0) m_21153_(h + amount); }
    public boolean m_21224_() { return m_21223_() <= 0; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0; }
    @Override public boolean m_6087_() { return !m_213877_(); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    // last hurt by / last hurt
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity entity) { lastHurtByMob = entity; lastHurtByMobTimestamp = f_19797_; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    public void m_21335_(Entity entity) { lastHurtMob = entity instanceof LivingEntity l ? l : null; lastHurtMobTimestamp = f_19797_; }
    public boolean m_6779_(LivingEntity target) { return !(target instanceof Player p && (p.m_5833_() || p.m_7500_())) && target.m_6084_(); }

    /** hurt, as Forge runs it: LivingAttackEvent, invulnerability, then actuallyHurt (LivingHurtEvent, armor, LivingDamageEvent), death. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_() || m_213877_()) return false;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        // No knockback, shield block or death-protection totem is handled here, unlike vanilla
        // hurt.
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living && !(attacker == this)) {
            m_6703_(living);
            living.m_21335_(this);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }
    /**
     * Only removal protects here; vanilla also honors the invulnerable flag and fire immunity.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_(); }

    /** actuallyHurt: the hurt event may change the amount or cancel; armor unless the type bypasses it; the damage event; health falls. */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        // Absorption is not taken off before the damage event and armor loses no durability,
        // unlike vanilla.
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount != 0) m_21153_(m_21223_() - amount);
    }
    /** getDamageAfterArmorAbsorb, vanilla's CombatRules.getDamageAfterAbsorb. */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.hostBypassesArmor()) return amount;
        float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float g = Math.max(Math.min(armor - amount / f, 20.0F), armor * 0.2F);
        return amount * (1.0F - g / 25.0F);
    }
    /** getDamageAfterMagicAbsorb: resistance takes 20% per level unless the type bypasses resistance. */
    protected float m_6515_(DamageSource source, float amount) {
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res == null || source.hostIs("bypasses_resistance")) return amount;
        // Protection enchantments are not applied after resistance, as vanilla does.
        return Math.max(amount * (25 - (res.m_19564_() + 1) * 5) / 25.0F, 0.0F);
    }
    /** die: LivingDeathEvent (cancelable), then the body is gone. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        // The body goes at once with no loot; vanilla drops loot and removes it after twenty ticks
        // of deathTime.
        f_20890_ = true;
        hostAfterDeath();
    }
    /** What happens to the body after death: mobs are removed; a player stays dead until respawn. */
    protected void hostAfterDeath() { m_142687_(RemovalReason.KILLED); }
    @Override public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    // effects
    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }
    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        // Forge's MobEffectEvent Applicable and Added are not posted, and canBeAffected is not
        // checked.
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, m_21204_(), instance.m_19564_());
            return true;
        }
        if (old.m_19558_(instance)) {
            instance.m_19544_().m_6386_(this, m_21204_(), old.m_19564_());
            instance.m_19544_().m_6385_(this, m_21204_(), old.m_19564_());
            return true;
        }
        return false;
    }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance gone = activeEffects.remove(effect);
        if (gone == null) return false;
        effect.m_6386_(this, m_21204_(), gone.m_19564_());
        return true;
    }
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }
    protected void m_21217_() {
        for (MobEffectInstance e : new ArrayList<>(activeEffects.values()))
            if (!e.m_19552_(this)) m_21195_(e.m_19544_());
        m_6842_(m_21023_(MobEffects.f_19609_));
    }

    // equipment
    public ItemStack m_6844_(EquipmentSlot slot) { return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()]; }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack; else armorItems[slot.m_20749_()] = stack;
    }
    public ItemStack m_21120_(net.minecraft.world.InteractionHand hand) { return m_6844_(hand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public Iterable<ItemStack> m_6168_() { List<ItemStack> l = new ArrayList<>(); for (EquipmentSlot s : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) l.add(m_6844_(s)); return l; }
    public ItemStack m_21211_() { return f_20935_; }
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public void m_5810_() { f_20935_ = ItemStack.f_41583_; f_20936_ = 0; }

    // air
    public boolean m_6040_() { return m_6336_() == MobType.f_21644_; }

    // fall flying
    public boolean m_21255_() { return m_20291_(FLAG_FALL_FLYING); }
    public int m_21256_() { return fallFlyTicks; }
    /** Whether this body may glide: Caelus' rule, with an elytra on the chest counting as its attribute. */
    public boolean hostCanFallFly() { return host.Companions.mayFallFly(this); }

    // line of sight
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_()), to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // fall damage
    @Override public boolean m_142535_(float distance, float multiplier) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = m_5639_(event.getDistance(), event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(m_269291_().m_268989_(), damage);
        return true;
    }
    protected int m_5639_(float distance, float multiplier) {
        // Entity types tagged fall-damage immune still take damage here, unlike vanilla.
        MobEffectInstance jump = m_21124_(MobEffects.f_19603_);
        float reduce = jump == null ? 0 : jump.m_19564_() + 1;
        return (int) Math.ceil((distance - 3.0F - reduce) * multiplier);
    }

    // ticking
    @Override public void m_8119_() {
        // Forge's LivingTickEvent is not posted first, so it cannot cancel the tick.
        super.m_8119_();
        if (!m_9236_().f_46443_) hostUseItemTick();
        if (!m_9236_().f_46443_) host.Companions.mayFallFly(this); // detectEquipmentUpdates: Caelus's elytra modifier follows the chest slot
        if (!m_9236_().f_46443_) hostArmorModifiers();
        m_8107_();
    }
    @Override public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
        if (m_6084_()) {
            if (m_5842_() && !m_6040_() && !m_21023_(MobEffects.f_19608_) && !(this instanceof Player p && p.m_150110_().f_35934_)) {
                // Respiration is ignored; vanilla's decreaseAirSupply may skip the drop by
                // enchantment level.
                m_20301_(m_20146_() - 1);
                if (m_20146_() == -20) { m_20301_(0); m_6469_(m_269291_().m_269063_(), 2.0F); }
            } else if (m_20146_() < m_6062_()) m_20301_(Math.min(m_20146_() + 4, m_6062_()));
        }
        if (!m_9236_().f_46443_) m_21217_();
        if (m_21224_() && !m_213877_()) f_20919_++;
    }
    /** aiStep: the mob's own thinking on the server, then travel (the physics), then fall-flying upkeep. */
    public void m_8107_() {
        // Travel stops while dead and no jumping or entity pushing happens; vanilla still moves a
        // dying body and pushes entities.
        if (m_21224_()) return;
        if (!m_9236_().f_46443_) m_6140_();
        m_7023_(Vec3.f_82478_);
        if (m_21255_()) {
            fallFlyTicks++;
            // Levitation and riding do not end the glide, and the elytra spends no durability,
            // unlike vanilla.
            if (m_20096_() || m_20069_() || !hostCanFallFly()) { if (!m_9236_().f_46443_) m_20115_(FLAG_FALL_FLYING, false); }
        } else fallFlyTicks = 0;
    }
    /** serverAiStep: mobs decide targets and moves here. */
    protected void m_6140_() {}
    /** Gravity 0.08 (0.01 with slow falling), drag 0.98 vertically and 0.91 horizontally (times block friction 0.6 on the ground), block collisions. */
    public void m_7023_(Vec3 input) {
        double gravity = m_20184_().f_82480_ <= 0 && m_21023_(MobEffects.f_19591_) ? 0.01 : 0.08;
        if (this instanceof Player p && p.m_150110_().f_35935_) {
            m_6478_(MoverType.SELF, m_20184_());
            m_20256_(m_20184_().m_82542_(0.91, 0.6, 0.91));
            return;
        }
        // Water ignores move input, and lava and ladders have no branch, unlike vanilla.
        if (m_20069_()) {
            f_19789_ = 0;
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(0.8);
            m_20334_(v.f_82479_, m_20068_() ? v.f_82480_ : v.f_82480_ - gravity / 16.0, v.f_82481_);
        } else if (m_21255_()) {
            hostGlide(gravity);
        } else {
            // Every block counts as friction 0.6; vanilla reads the block below, so ice (0.98)
            // slides farther.
            float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
            hostMoveInput(input, friction);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_();
            double vy = v.f_82480_;
            if (m_21023_(MobEffects.f_19620_)) vy += (0.05 * (m_21124_(MobEffects.f_19620_).m_19564_() + 1) - vy) * 0.2;
            else if (!m_20068_()) vy -= gravity;
            m_20334_(v.f_82479_ * friction, vy * 0.98, v.f_82481_ * friction);
        }
        if (m_20096_()) f_19789_ = 0;
    }
    /** Mobs turn their move input into acceleration here (vanilla moveRelative). */
    protected void hostMoveInput(Vec3 input, float friction) {
        if (input.m_82556_() < 1.0E-7) return;
        float speed = (float) m_21133_(Attributes.f_22279_);
        // Friction here already includes 0.91, so on the ground the factor is 0.216 / 0.546³ ≈
        // 1.33 times the speed attribute; vanilla passes the block friction (0.6, factor 1.0).
        double amount = m_20096_() ? speed * (0.21600002F / (friction * friction * friction)) : 0.02F;
        Vec3 in = input.m_82556_() > 1 ? input.m_82541_() : input;
        in = in.m_82490_(amount);
        double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
        m_20256_(m_20184_().m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
    }
    /** Vanilla's elytra glide. */
    private void hostGlide(double gravity) {
        Vec3 v = m_20184_();
        if (v.f_82480_ > -0.5) f_19789_ = 1.0F;
        Vec3 look = m_20154_();
        float pitch = (float) Math.toRadians(m_146909_());
        double horizontalLook = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double horizontalSpeed = v.m_165924_();
        double len = look.m_82553_();
        double lift = Math.cos(pitch); lift = lift * lift * Math.min(1.0, len / 0.4);
        v = v.m_82520_(0.0, gravity * (-1.0 + lift * 0.75), 0.0);
        if (v.f_82480_ < 0.0 && horizontalLook > 0.0) { double d = v.f_82480_ * -0.1 * lift; v = v.m_82520_(look.f_82479_ * d / horizontalLook, d, look.f_82481_ * d / horizontalLook); }
        if (pitch < 0.0F && horizontalLook > 0.0) { double d = horizontalSpeed * -Math.sin(pitch) * 0.04; v = v.m_82520_(-look.f_82479_ * d / horizontalLook, d * 3.2, -look.f_82481_ * d / horizontalLook); }
        if (horizontalLook > 0.0) v = v.m_82520_((look.f_82479_ / horizontalLook * horizontalSpeed - v.f_82479_) * 0.1, 0.0, (look.f_82481_ / horizontalLook * horizontalSpeed - v.f_82481_) * 0.1);
        m_20256_(v.m_82542_(0.99, 0.98, 0.99));
        // No fly-into-wall damage follows the move, unlike vanilla.
        m_6478_(MoverType.SELF, m_20184_());
    }
    /** The held item in use counts down; food is eaten at the end. */
    private void hostUseItemTick() {
        if (f_20935_.m_41619_()) return;
        // No LivingEntityUseItemEvent Tick or Finish is posted and the item's finishUsingItem is
        // not called; only hostFinishUsing sees the stack.
        if (--f_20936_ <= 0) {
            ItemStack used = f_20935_;
            m_5810_();
            hostFinishUsing(used);
        }
    }
    protected void hostFinishUsing(ItemStack used) {}
    /** detectEquipmentUpdates, for armor: an ArmorItem worn in its own slot adds its defense to the armor attribute, as its equipment modifier does. */
    private void hostArmorModifiers() {
        for (int i = 0; i < 4; i++) {
            ItemStack worn = m_6844_(ARMOR_SLOTS[i]);
            if (worn == lastArmorItems[i]) continue;
            lastArmorItems[i] = worn;
            m_21051_(Attributes.f_22284_).m_22120_(ARMOR_MODIFIER_IDS[i]);
            // Only defense is added; vanilla also applies the armor's toughness and knockback
            // resistance and held items' modifiers such as attack damage.
            if (worn.m_41720_() instanceof ArmorItem item && 3 - item.m_266204_().ordinal() == i)
                m_21051_(Attributes.f_22284_).m_22125_(new AttributeModifier(ARMOR_MODIFIER_IDS[i], "Armor modifier", item.m_40404_(), AttributeModifier.Operation.ADDITION));
        }
    }

    /** Client twin sync: also health (synched), effects, equipment and fall flying (synched flag). */
    @Override public void hostCopyFrom(Entity server) {
        super.hostCopyFrom(server);
        if (!(server instanceof LivingEntity s)) return;
        activeEffects.clear();
        for (MobEffectInstance e : s.activeEffects.values()) activeEffects.put(e.m_19544_(), new MobEffectInstance(e));
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, s.m_6844_(slot).m_41777_());
        f_20916_ = s.f_20916_; f_20919_ = s.f_20919_; f_20890_ = s.f_20890_; fallFlyTicks = s.fallFlyTicks;
        attributes.hostCopyFrom(s.attributes);
    }
}
