// Stand-in for net.minecraft.world.damagesource.DamageSources: makes damage sources of the vanilla types through the level's damage type registry.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    /**
     * Takes a Level and reads its registry access, while Minecraft's constructor takes the
     * RegistryAccess itself.
     */
    public DamageSources(Level level) { damageTypes = level.m_9598_().m_175515_(Registries.f_268580_); }

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }
    private DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) { return new DamageSource(damageTypes.m_246971_(key), direct, causing); }

    /**
     * Each call builds a new DamageSource, whereas Minecraft's DamageSources makes these
     * entity-free sources once and returns the same object.
     */
    public DamageSource m_269233_() { return m_269079_(DamageTypes.f_268631_); }       // inFire
    public DamageSource m_269549_() { return m_269079_(DamageTypes.f_268468_); }       // onFire
    public DamageSource m_269063_() { return m_269079_(DamageTypes.f_268722_); }       // drown
    public DamageSource m_268989_() { return m_269079_(DamageTypes.f_268671_); }       // fall
    public DamageSource m_269064_() { return m_269079_(DamageTypes.f_268641_); }       // starve
    public DamageSource m_269341_() { return m_269079_(DamageTypes.f_268724_); }       // fellOutOfWorld
    public DamageSource m_269425_() { return m_269079_(DamageTypes.f_268515_); }       // magic
    public DamageSource m_287172_() { return m_269079_(DamageTypes.f_286979_); }       // genericKill
    public DamageSource m_269264_() { return m_269079_(DamageTypes.f_268433_); }       // generic
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.f_268566_, mob, mob); }
    public DamageSource m_269075_(Player player) { return source(DamageTypes.f_268464_, player, player); }
    public DamageSource m_269390_(Entity projectile, Entity thrower) { return source(DamageTypes.f_268679_, projectile, thrower); }
    public DamageSource m_269418_(Entity arrow, Entity shooter) { return source(DamageTypes.f_268739_, arrow, shooter); }
}
