/*
 * Forge mod entry that gives players holding the Apoli power velvivex:body three command-driven
 * skills (q strike, w spines, e leap). It also applies per-tick cooldowns, light-based concealment
 * and speed modifiers, and event hooks that reveal the player, adjust damage, cancel items and
 * reward kills. All state lives in a "velvivex" tag inside the player's PlayerPersisted data,
 * which is copied on PlayerEvent.Clone. Each skill first passes ready(), then sets its cooldown,
 * and most call reveal(), which holds concealment off until the "reveal" timer counts down to 0.
 * Spine reads and writes the same state for W casts.
 */
package vn.velvivex;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;

import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("velvivex")
public final class VelvivexMod {
	private static final ResourceLocation MARKER = new ResourceLocation("velvivex", "body");
	/**
	 * Fixed UUIDs let modifier() find and replace its own entries; both go on attribute f_22279_.
	 */
	private static final UUID SPEED = UUID.fromString("f6f5a783-c866-423a-b56a-c57dd5019841");
	private static final UUID ARMOR = UUID.fromString("cf80596b-8032-43b7-9274-6ea32c31b2c3");
	private static final TagKey<Item> MEAT = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("velvivex", "meat"));

	public VelvivexMod() {
		Spine.TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
		MinecraftForge.EVENT_BUS.register(this);
	}

	public static boolean active(Player player) {
		IPowerContainer powers = ApoliAPI.getPowerContainer(player);
		return powers != null && powers.hasPower(MARKER);
	}

	/**
	 * Creates missing PlayerPersisted and velvivex tags on demand, so writes to the returned tag
	 * stay in the player's data.
	 */
	public static CompoundTag state(Player player) {
		CompoundTag data = player.getPersistentData();
		if (!data.m_128441_("PlayerPersisted")) data.m_128365_("PlayerPersisted", new CompoundTag());
		CompoundTag persisted = data.m_128469_("PlayerPersisted");
		if (!persisted.m_128441_("velvivex")) persisted.m_128365_("velvivex", new CompoundTag());
		return persisted.m_128469_("velvivex");
	}

	@SubscribeEvent
	public void clone(PlayerEvent.Clone event) {
		// Copies PlayerPersisted to the new entity via m_6426_, then clears leaping so the fall
		// reduction from a leap does not carry over.
		CompoundTag old = event.getOriginal().getPersistentData();
		if (old.m_128441_("PlayerPersisted")) {
			event.getEntity().getPersistentData().m_128365_("PlayerPersisted", old.m_128469_("PlayerPersisted").m_6426_());
		}
		state(event.getEntity()).m_128379_("leaping", false);
	}

	@SubscribeEvent
	public void commands(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("velvivex")
				.then(Commands.m_82127_("q").executes(c -> q(c.getSource().m_81375_())))
				.then(Commands.m_82127_("w").executes(c -> w(c.getSource().m_81375_())))
				.then(Commands.m_82127_("e").executes(c -> leap(c.getSource().m_81375_()))));
	}

	private static boolean ready(ServerPlayer player, String key) {
		// The skill's timer must be at or below 0; tick() counts these timers down.
		return active(player) && player.m_6084_() && !player.m_5833_() && state(player).m_128451_(key) <= 0;
	}

	static LivingEntity target(ServerPlayer player, double range) {
		var eye = player.m_146892_();
		var reach = eye.m_82549_(player.m_20154_().m_82490_(range));
		// max starts as the squared distance to the first block collider on the ray; for example,
		// a block 3 away gives 9.
		double max = eye.m_82557_(player.m_9236_().m_45547_(new ClipContext(eye, reach, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_82450_());
		LivingEntity result = null;
		for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82369_(player.m_20154_().m_82490_(range)).m_82400_(1.0),
				e -> e != player && e.m_6084_() && !e.m_5833_() && e.m_6087_())) {
			var box = candidate.m_20191_();
			var hit = box.m_82371_(eye, reach);
			// Distance is 0 when the eye is inside the box, else the squared distance to where the
			// ray enters it, or infinity on a miss; with max 9, an entity entered at 4 blocks (16)
			// is rejected.
			double distance = box.m_82390_(eye) ? 0.0 : hit.map(eye::m_82557_).orElse(Double.POSITIVE_INFINITY);
			// Strict less-than keeps the nearest candidate; on a tie, the earlier one stays.
			if (distance < max) {
				max = distance;
				result = candidate;
			}
		}
		return result;
	}

	static boolean isolated(Player player, LivingEntity target) {
		// Isolated means no other live player, Enemy or NeutralMob lies within 4 blocks (squared
		// 16) of the target, not counting the attacker.
		return player.m_9236_().m_6443_(LivingEntity.class, target.m_20191_().m_82400_(4.0), e -> e != target && e != player && e.m_6084_() && !e.m_5833_() && e.m_20280_(target) <= 16.0 && (e instanceof Player || e instanceof Enemy || e instanceof NeutralMob)).isEmpty();
	}

	static int q(ServerPlayer player) {
		if (!ready(player, "q")) return 0;
		LivingEntity victim = target(player, 5.0);
		if (victim == null || victim instanceof Player other && !player.m_7099_(other)) return 0;
		var look = victim.m_20154_();
		var offset = player.m_20182_().m_82546_(victim.m_20182_());
		// The offset points from victim to attacker on x/z; a negative dot with the victim's look
		// means behind. Isolated gives 20 from behind or 16 otherwise, and 8 when not isolated.
		float damage = CombatRules.defaultQ(isolated(player, victim), CombatRules.behind(look.f_82479_, look.f_82481_, offset.f_82479_, offset.f_82481_));
		// skillDamage is true only around the m_6469_ call so hurt() skips its melee adjustment,
		// and finally clears it even if the call throws.
		state(player).m_128379_("skillDamage", true);
		boolean hit;
		try {
			hit = victim.m_6469_(player.m_269291_().m_269075_(player), damage);
		} finally {
			state(player).m_128379_("skillDamage", false);
		}
		// A failed hit costs no cooldown and triggers no reveal.
		if (!hit) return 0;
		state(player).m_128405_("q", 600);
		reveal(player, false);
		return 1;
	}

	static int w(ServerPlayer player) {
		if (!ready(player, "w")) return 0;
		// remaining = 2 matches the two spines spawned below, and each spine's resolve()
		// decrements it.
		UUID cast = UUID.randomUUID();
		var pending = new CompoundTag();
		pending.m_128405_("remaining", 2);
		state(player).m_128365_("wCast_" + cast, pending);
		var look = player.m_20154_();
		// A horizontal perpendicular to look of length 0.22; offsets -1 and 1 place the spines on
		// either side of the eye and 0.35 ahead.
		var side = new Vec3(-look.f_82481_, 0.0, look.f_82479_).m_82541_().m_82490_(0.22);
		for (int offset : new int[] {-1, 1}) {
			Spine spine = new Spine(player.m_9236_(), player, cast);
			spine.m_146884_(player.m_146892_().m_82549_(side.m_82490_(offset)).m_82549_(look.m_82490_(0.35)));
			spine.m_20256_(look.m_82490_(0.1));
			player.m_9236_().m_7967_(spine);
		}
		state(player).m_128405_("w", 600);
		reveal(player, false);
		return 1;
	}

	static int leap(ServerPlayer player) {
		// Requires the e timer clear, at least 100 flightPoints and m_20096_() true; flightPoints
		// are not reduced here.
		if (!ready(player, "e") || state(player).m_128451_("flightPoints") < 100 || !player.m_20096_()) return 0;
		var look = player.m_20154_();
		// The horizontal look is normalized to 0.62, plus 0.87 upward.
		player.m_20256_(new Vec3(look.f_82479_, 0.0, look.f_82481_).m_82541_().m_82490_(0.62).m_82520_(0.0, 0.87, 0.0));
		player.f_19864_ = true;
		// leaping and airTicks let tick() and fall() track this jump.
		state(player).m_128379_("leaping", true);
		state(player).m_128405_("airTicks", 0);
		state(player).m_128405_("e", 800);
		return 1;
	}

	static boolean dark(Player player) {
		return player.m_9236_().m_46803_(player.m_20183_()) <= 7;
	}

	static boolean forest(Player player) {
		Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
		return biome.m_203656_(BiomeTags.f_207611_) || biome.m_203656_(BiomeTags.f_207610_)
				|| biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_forest")))
				|| biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("velvivex", "concealment")));
	}

	static void reveal(Player player, boolean damage) {
		CompoundTag data = state(player);
		// Keeps the longer of the current timer and the new duration, so 300 ticks left followed
		// by a dark attack (60) stays 300.
		data.m_128405_("reveal", Math.max(data.m_128451_("reveal"), CombatRules.revealTicks(dark(player), damage)));
		MobEffectInstance invisibility = player.m_21124_(MobEffects.f_19609_);
		// Removes invisibility only when concealment granted it and at most 6 ticks remain,
		// matching the 6-tick effect that tick() applies; longer invisibility stays.
		if (data.m_128471_("concealed") && invisibility != null && invisibility.m_19557_() <= 6) {
			player.m_21195_(MobEffects.f_19609_);
		}
		data.m_128379_("concealed", false);
	}

	private static void modifier(Player player, UUID uuid, double amount) {
		var instance = player.m_21051_(Attributes.f_22279_);
		if (instance == null) return;
		var current = instance.m_22111_(uuid);
		// An exact match returns early; otherwise the old entry is removed and, unless amount is
		// 0, re-added as MULTIPLY_BASE.
		if (current != null && current.m_22218_() == amount) return;
		instance.m_22120_(uuid);
		if (amount != 0.0) instance.m_22118_(new AttributeModifier(uuid, "Kha'Zix movement", amount, AttributeModifier.Operation.MULTIPLY_BASE));
	}

	@SubscribeEvent
	public void tick(TickEvent.PlayerTickEvent event) {
		// Runs in the END phase only, and only when f_46443_ is false.
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
		Player player = event.player;
		// Clearing both modifiers undoes the speed and armour effects once the power is gone.
		if (!active(player)) {
			modifier(player, SPEED, 0.0);
			modifier(player, ARMOR, 0.0);
			return;
		}
		CompoundTag data = state(player);
		if (player.m_21255_()) {
			player.m_36321_();
			data.m_128379_("leaping", false);
		}
		// Each timer drops by 1 per tick and stops at 0; q set to 600 is ready again after 600
		// ticks.
		for (String cooldown : new String[] {"q", "w", "e", "killHeal", "reveal"}) {
			if (data.m_128451_(cooldown) > 0) data.m_128405_(cooldown, data.m_128451_(cooldown) - 1);
		}
		if (data.m_128471_("leaping")) {
			int air = data.m_128451_("airTicks") + 1;
			data.m_128405_("airTicks", air);
			// airTicks > 2 ignores the ground contact just after the leap starts, so landing
			// counts from the third tick.
			if (player.m_21255_() || air > 2 && player.m_20096_()) data.m_128379_("leaping", false);
		}
		// The rest runs every 5th tick; the 6-tick invisibility overlaps the next refresh by one
		// tick.
		if (player.f_19797_ % 5 != 0) return;
		boolean dark = dark(player);
		// Concealment needs the CombatRules light threshold and a reveal timer of exactly 0.
		boolean concealed = CombatRules.defaultConcealment(player.m_9236_().m_46803_(player.m_20183_()), forest(player)) && data.m_128451_("reveal") == 0;
		if (concealed) player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 6, 0, true, false));
		data.m_128379_("concealed", concealed);
		// In light 7 or below, base speed rises by 20%.
		modifier(player, SPEED, dark ? 0.20 : 0.0);
		int over = 0;
		for (ItemStack stack : player.m_6168_()) {
			// Counts pieces whose m_40404_ exceeds iron's value for the same slot; each costs
			// 0.20, up to 0.80.
			if (stack.m_41720_() instanceof ArmorItem armor && armor.m_40404_() > ArmorMaterials.IRON.m_7366_(armor.m_266204_())) over++;
		}
		modifier(player, ARMOR, CombatRules.armorPenalty(over));
	}

	@SubscribeEvent
	public void attack(AttackEntityEvent event) {
		if (!event.getEntity().m_9236_().f_46443_ && active(event.getEntity())) reveal(event.getEntity(), false);
	}

	@SubscribeEvent
	public void hurt(LivingHurtEvent event) {
		if (event.getEntity().m_9236_().f_46443_) return;
		// Being hurt by a living source reveals the player with the longer damage durations.
		if (event.getEntity() instanceof Player player && active(player) && event.getSource().m_7639_() instanceof LivingEntity) reveal(player, true);
		// Direct hits by the player itself outside Q get +1.5 when the hand is empty, or ×0.85
		// otherwise, so 6 becomes 7.5 or 5.1.
		if (event.getSource().m_7639_() instanceof Player player && active(player) && event.getSource().m_7640_() == player && !state(player).m_128471_("skillDamage")) {
			event.setAmount(player.m_21205_().m_41619_() ? event.getAmount() + 1.5f : event.getAmount() * 0.85f);
		}
	}

	@SubscribeEvent
	public void fall(LivingFallEvent event) {
		// Only one fall per leap is reduced to 0.4 of its damage multiplier.
		if (event.getEntity() instanceof Player player && active(player) && state(player).m_128471_("leaping")) {
			event.setDamageMultiplier(event.getDamageMultiplier() * 0.4f);
			state(player).m_128379_("leaping", false);
		}
	}

	@SubscribeEvent
	public void kill(LivingDeathEvent event) {
		// Only kills credited to an active ServerPlayer count, and self-kills are excluded.
		if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || !active(player) || event.getEntity() == player) return;
		var data = state(player);
		// The 8-point heal fires at most once per 400 ticks.
		if (data.m_128451_("killHeal") <= 0) {
			player.m_5634_(8.0f);
			data.m_128405_("killHeal", 400);
		}
		var type = event.getEntity().m_6095_();
		// Players, the three listed types or tagged mobs add 1 flight point per kill.
		if (event.getEntity() instanceof Player || type == EntityType.f_20555_ || type == EntityType.f_20508_ || type == EntityType.f_20509_
				|| type.m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("velvivex", "flight_point_mobs")))) {
			data.m_128405_("flightPoints", data.m_128451_("flightPoints") + 1);
		}
	}

	@SubscribeEvent
	public void use(LivingEntityUseItemEvent.Start event) {
		if (!(event.getEntity() instanceof Player player) || !active(player)) return;
		ItemStack stack = event.getItem();
		var item = stack.m_41720_();
		FoodProperties food = stack.getFoodProperties(player);
		// Cancels bows, crossbows, shields, and food where m_38746_() is false and the stack is
		// outside velvivex:meat.
		if (item instanceof BowItem || item instanceof CrossbowItem || item instanceof ShieldItem
				|| food != null && !food.m_38746_() && !stack.m_204117_(MEAT)) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public void rightClick(PlayerInteractEvent.RightClickItem event) {
		if (!active(event.getEntity())) return;
		var item = event.getItemStack().m_41720_();
		// Also cancels the right-click itself, with FAIL, for the same three weapon types.
		if (item instanceof BowItem || item instanceof CrossbowItem || item instanceof ShieldItem) {
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.FAIL);
		}
	}
}
