// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage type with its direct and causing entities; tags decide armor bypass.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks the death message and difficulty scaling that Minecraft's DamageSource provides.
 */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = position;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Vec3 position) { this(type, null, null, position); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public Entity m_7640_() { return directEntity; }
    public Entity m_7639_() { return causingEntity; }
    public boolean m_269014_() { return causingEntity != directEntity; }
    public Vec3 m_7270_() { return damageSourcePosition != null ? damageSourcePosition : directEntity != null ? directEntity.m_20182_() : null; }
    public Holder<DamageType> m_269150_() { return type; }
    public DamageType m_269415_() { return type.m_203334_(); }
    public String m_19385_() { return type.m_203334_().msgId(); }
    public float m_19377_() { return type.m_203334_().exhaustion(); }
    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type instanceof Holder.Reference<DamageType> ref && ref.m_205785_().equals(key); }
    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    /** Host: in the minecraft:<name> damage type tag. */
    public boolean hostIs(String vanillaTag) { return m_269533_(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", vanillaTag))); }
    public boolean hostBypassesArmor() { return hostIs("bypasses_armor"); }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
