/*
 * A thrown projectile that one W cast spawns in pairs, both sharing a cast ID. Each tick it adds
 * its movement to travelled and reshapes its velocity toward its pre-tick heading; it ends at 30
 * blocks or 200 ticks. A block hit sets the synced EMBEDDED flag, pins the spine in place for 200
 * more ticks and resolves its share of the cast. A living hit deals 4 damage and can heal the
 * owner once per cast. Resolving decrements "remaining" in the owner's wCast_<cast> state tag, and
 * all fields round-trip through m_7380_/m_7378_.
 */
package vn.velvivex;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Spine extends ThrowableItemProjectile {
	public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "velvivex");
	/**
	 * TYPES is registered on the mod event bus by VelvivexMod's constructor.
	 */
	public static final RegistryObject<EntityType<Spine>> TYPE = TYPES.register("spine", () -> EntityType.Builder
			.<Spine>m_20704_(Spine::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(8).m_20717_(1).m_20712_("velvivex:spine"));
	/**
	 * Shared by both spines of one cast; it is null for spines built by the (type, level)
	 * constructor unless m_7378_ finds a "cast" tag.
	 */
	private UUID cast;
	private double travelled;
	/**
	 * Defined with default false in m_8097_ and set true only on the server in m_8060_.
	 */
	private static final EntityDataAccessor<Boolean> EMBEDDED = SynchedEntityData.m_135353_(Spine.class, EntityDataSerializers.f_135035_);
	/**
	 * Keeps resolve() to one decrement per spine when both m_8060_ and m_142687_ reach it.
	 */
	private boolean resolved;
	private int embeddedTicks;

	public Spine(EntityType<? extends Spine> type, Level level) {
		super(type, level);
		m_20242_(true);
	}

	public Spine(Level level, LivingEntity owner, UUID cast) {
		super(TYPE.get(), owner, level);
		this.cast = cast;
		m_20242_(true);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(EMBEDDED, false);
	}

	protected Item m_7881_() {
		return Items.f_151087_;
	}

	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	public void m_8119_() {
		// Once embedded, only the server counts embeddedTicks toward 200, and the flight logic
		// below is skipped.
		if (f_19804_.m_135370_(EMBEDDED)) {
			if (!m_9236_().f_46443_ && ++embeddedTicks >= 200) m_146870_();
			return;
		}
		// Position and normalized heading are read before super.m_8119_() so this tick's distance
		// and the old heading are known afterwards.
		final var from = m_20182_();
		var direction = m_20184_().m_82541_();
		super.m_8119_();
		travelled += m_20182_().m_82554_(from);
		// Skipped when this tick just embedded the spine, so it keeps the zero velocity set in
		// m_8060_.
		if (!f_19804_.m_135370_(EMBEDDED) && !m_213877_()) {
			// For example, a post-tick speed of 0.1 along the heading becomes (0.10101 + 0.1) *
			// 0.95 ≈ 0.191.
			m_20256_(m_20184_().m_82490_(1.0101010101010102).m_82549_(direction.m_82490_(0.1)).m_82490_(0.95));
		}
		if (!m_9236_().f_46443_ && (travelled >= 30.0 || f_19797_ >= 200)) m_146870_();
	}

	protected void m_8060_(BlockHitResult hit) {
		if (m_9236_().f_46443_) return;
		f_19804_.m_135381_(EMBEDDED, true);
		resolve();
		m_146884_(hit.m_82450_());
		m_20256_(Vec3.f_82478_);
		m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11685_, SoundSource.PLAYERS, 1.0f, 1.0f);
	}

	protected void m_5790_(EntityHitResult hit) {
		if (m_9236_().f_46443_) return;
		if (!(hit.m_82443_() instanceof LivingEntity target)) {
			m_146870_();
			return;
		}
		if (m_19749_() instanceof Player attacker && target instanceof Player victim && !attacker.m_7099_(victim)) {
			m_146870_();
			return;
		}
		CompoundTag persisted = target.getPersistentData();
		// first stays false only when this target's "velvivexLastSpine" already equals this cast,
		// meaning the partner spine already hurt it.
		boolean first = cast == null || !persisted.m_128403_("velvivexLastSpine") || !cast.equals(persisted.m_128342_("velvivexLastSpine"));
		int previous = target.f_19802_;
		// On a repeat hit from the same cast, target.f_19802_ is zeroed so the second 4 damage can
		// land; it is restored if that hit fails.
		if (!first) target.f_19802_ = 0;
		boolean hurt = target.m_6469_(m_269291_().m_269390_(this, m_19749_()), 4.0f);
		if (!hurt && !first) target.f_19802_ = previous;
		// Only successful hits record the cast, so if the first spine is blocked, the second still
		// counts as first.
		if (hurt && cast != null) persisted.m_128362_("velvivexLastSpine", cast);
		if (hurt && m_19749_() instanceof Player player && VelvivexMod.active(player) && cast != null) {
			CompoundTag pending = VelvivexMod.state(player).m_128469_("wCast_" + cast);
			// The healed flag limits the 4-point heal to one per cast, even when both spines hit.
			if (pending.m_128451_("remaining") > 0 && !pending.m_128471_("healed")) {
				player.m_5634_(4.0f);
				pending.m_128379_("healed", true);
			}
		}
		m_146870_();
	}

	/**
	 * With remaining set to 2 by W, the first resolve leaves 1 and the second removes the wCast_
	 * key.
	 */
	private void resolve() {
		if (resolved || m_9236_().f_46443_) return;
		resolved = true;
		if (cast != null && m_19749_() instanceof Player player) {
			CompoundTag data = VelvivexMod.state(player);
			String key = "wCast_" + cast;
			CompoundTag pending = data.m_128469_(key);
			int remaining = pending.m_128451_("remaining") - 1;
			if (remaining <= 0) data.m_128473_(key);
			else pending.m_128405_("remaining", remaining);
		}
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// Removal resolves only when reason.m_146965_() holds; after a block hit, the resolved
		// flag prevents a second decrement.
		if (reason.m_146965_()) resolve();
		super.m_142687_(reason);
	}

	/**
	 * Every field is saved so an embedded or mid-flight spine resumes with the same counters and
	 * cast link.
	 */
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		if (cast != null) tag.m_128362_("cast", cast);
		tag.m_128347_("travelled", travelled);
		tag.m_128379_("embedded", f_19804_.m_135370_(EMBEDDED));
		tag.m_128405_("embeddedTicks", embeddedTicks);
		tag.m_128379_("resolved", resolved);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		if (tag.m_128403_("cast")) cast = tag.m_128342_("cast");
		travelled = tag.m_128459_("travelled");
		f_19804_.m_135381_(EMBEDDED, tag.m_128471_("embedded"));
		embeddedTicks = tag.m_128451_("embeddedTicks");
		resolved = tag.m_128471_("resolved");
	}
}
