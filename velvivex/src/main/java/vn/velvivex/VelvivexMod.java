/*
 * Turns players holding the velvivex power into a stealth hunter, with Q/W/E skills, timed
 * invisibility, leap landings and kill rewards, all driven from Forge events. Per-player state
 * lives in one persisted compound returned by state(), which the tick handler, the event handlers,
 * the commands and helper classes all read and write. Each server player tick counts cooldowns
 * down, advances kill recovery and leaps, then every fifth tick re-evaluates concealment and the
 * speed and armor modifiers. Combat, item-use and interaction handlers reveal the player, rescale
 * damage or cancel actions while a cocoon is active.
 */
package vn.velvivex;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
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
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("velvivex")
public final class VelvivexMod {
  private static final ResourceLocation MARKER = new ResourceLocation("velvivex", "body");
  private static final UUID SPEED = UUID.fromString("f6f5a783-c866-423a-b56a-c57dd5019841");
  private static final UUID ARMOR = UUID.fromString("cf80596b-8032-43b7-9274-6ea32c31b2c3");
  private static final UUID CLAWS = UUID.fromString("712b1a56-b310-450a-b508-405a19008788");
  private static final TagKey<Item> MEAT = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("velvivex", "meat"));

  /**
   * Configs, network channels and registers must be set up at construction; the registers go on
   * the mod bus, while this instance's handlers go on the Forge event bus.
   */
  public VelvivexMod() {
    ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ClientOptions.SPEC);
    ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, GameplayConfig.SPEC);
    LeapNetwork.register();
    ApaceAbilityNetwork.register();
    VisualNetwork.register();
    EvolutionNetwork.register();
    AbilitySounds.SOUNDS.register(FMLJavaModLoadingContext.get().getModEventBus());
    AbilityEffects.EFFECTS.register(FMLJavaModLoadingContext.get().getModEventBus());
    Spine.TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
    VoidParticles.TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
    MinecraftForge.EVENT_BUS.register(this);
    // CuriosWings is only registered when a mod with id "curios" is loaded.
    if (ModList.get().isLoaded("curios")) MinecraftForge.EVENT_BUS.register(new CuriosWings());
  }

  public static boolean active(Player player) { return ApacePowers.has(player, MARKER); }

  /**
   * Creates the persisted compound and its "velvivex" child on demand, so every caller gets a
   * non-null tag it can write to directly. Keeping it under PERSISTED_NBT_TAG is what lets clone()
   * carry it across respawn.
   */
  public static CompoundTag state(Player p) {
    CompoundTag root = p.getPersistentData();
    if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
    CompoundTag data = root.m_128469_(Player.PERSISTED_NBT_TAG);
    if (!data.m_128441_("velvivex")) data.m_128365_("velvivex", new CompoundTag());
    return data.m_128469_("velvivex");
  }

  @SubscribeEvent public void clone(PlayerEvent.Clone e) {
    CompoundTag old = e.getOriginal().getPersistentData();
    // Moves the persisted subtree onto the new player, then clears the transient leap and stealth
    // fields so no half-finished leap or stealth window survives. killRecovery is only cleared
    // when the clone comes from a death.
    if (old.m_128441_(Player.PERSISTED_NBT_TAG)) e.getEntity().getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
    state(e.getEntity()).m_128379_("leaping", false);
    state(e.getEntity()).m_128473_("protectedLanding");
    state(e.getEntity()).m_128405_("landingStealth", 0);
    state(e.getEntity()).m_128405_("dodgeStealth", 0);
    state(e.getEntity()).m_128379_("concealed", false);
    if (e.isWasDeath()) state(e.getEntity()).m_128405_("killRecovery", 0);
  }

  @SubscribeEvent public void tracking(PlayerEvent.StartTracking event) {
    // Both sides must be server players; the watcher is then sent the tracked player's appearance.
    if (event.getEntity() instanceof ServerPlayer watcher && event.getTarget() instanceof ServerPlayer tracked) VisualNetwork.tracking(watcher, tracked);
  }

  @SubscribeEvent public void commands(RegisterCommandsEvent e) {
    ProgressCommands.register(e.getDispatcher());
    e.getDispatcher().register(Commands.m_82127_("velvivex")
      .then(Commands.m_82127_("q").executes(c -> q(c.getSource().m_81375_())))
      .then(Commands.m_82127_("w").executes(c -> w(c.getSource().m_81375_())))
      .then(Commands.m_82127_("status").executes(c -> { ServerPlayer p = c.getSource().m_81375_(); CompoundTag s = state(p); int light = p.m_9236_().m_46803_(p.m_20183_()); c.getSource().m_288197_(() -> Component.m_237113_("Kha'Zix: " + active(p) + " | E points: " + s.m_128451_("flightPoints") + "/50 | Light: " + light + " | Forest: " + forest(p) + " | Cooldowns Q/W/E: " + s.m_128451_("q") / 20.0 + "/" + s.m_128451_("w") / 20.0 + "/" + s.m_128451_("e") / 20.0 + "s"), false); return 1; }))
      .then(Commands.m_82127_("unlock_all_passives").requires(s -> s.m_6761_(2)).executes(c -> { ServerPlayer p = c.getSource().m_81375_(); if (!active(p) || Evolution.cocoon(p)) { c.getSource().m_81352_(Component.m_237113_("Requires the origin and no active cocoon.")); return 0; } CompoundTag s = state(p); for(int i = 0; i < Passives.KEYS.length; i++) if (!Passives.KEYS[i].isEmpty() && i != 10) s.m_128405_(Passives.KEYS[i], Math.max(s.m_128451_(Passives.KEYS[i]), Passives.GOALS[i])); s.m_128356_("sunMillis", Math.max(s.m_128454_("sunMillis"), 1200001L)); s.m_128356_("submergedMillis", Math.max(s.m_128454_("submergedMillis"), 300000L)); s.m_128405_("passivePoints", PassiveRules.MAX); EvolutionNetwork.sync(p, false); c.getSource().m_288197_(() -> Component.m_237113_("All passives unlocked; 5 selection points granted. Open K to select and Save."), false); return 1; }))
      .then(Commands.m_82127_("test_flight_points").requires(s -> s.m_6761_(2)).then(Commands.m_82129_("points", IntegerArgumentType.integer(0)).executes(c -> { state(c.getSource().m_81375_()).m_128405_("flightPoints", IntegerArgumentType.getInteger(c, "points")); return 1; })))
      .then(Commands.m_82127_("e").executes(c -> leap(c.getSource().m_81375_()))));
  }

  /**
   * A skill is ready only when the origin is present, the player is alive, the cocoon is inactive
   * and the cooldown under the key has reached 0.
   */
  private static boolean ready(ServerPlayer p, String key) { return active(p) && p.m_6084_() && !p.m_5833_() && !Evolution.cocoon(p) && state(p).m_128451_(key) <= 0; }
  // Nearest living entity along the look ray, stopped by blocks; distances are compared squared.
  static LivingEntity target(ServerPlayer p, double r) {
    Vec3 eye = p.m_146892_(), end = eye.m_82549_(p.m_20154_().m_82490_(r));
    // Starts best at the squared distance to where the ray stops on block colliders, so only
    // entities hit before that point can win.
    double best = eye.m_82557_(p.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p)).m_82450_());
    LivingEntity hit = null;
    // The search box is the player's box stretched along the look vector by r and grown by 1. The
    // player, dead candidates and those failing the last two checks are excluded.
    for (LivingEntity candidate : p.m_9236_().m_6443_(LivingEntity.class, p.m_20191_().m_82369_(p.m_20154_().m_82490_(r)).m_82400_(1), e -> e != p && e.m_6084_() && !e.m_5833_() && e.m_6087_())) {
      AABB box = candidate.m_20191_();
      Optional<Vec3> clip = box.m_82371_(eye, end);
      // An eye already inside a box gives 0, which beats any hit. Example: a wall 5 blocks away
      // sets best to 25; a mob clipped 3 blocks out scores 9 and is chosen.
      double distance = box.m_82390_(eye) ? 0 : clip.map(eye::m_82557_).orElse(Double.POSITIVE_INFINITY);
      if (distance < best) { best = distance; hit = candidate; }
    }
    return hit;
  }
  /**
   * True when no other living entity, other than armor stands and the player, lies within 3 blocks
   * (Assassin) or 4 blocks of e. The box query is narrowed by a squared-distance test against 9 or
   * 16.
   */
  static boolean isolated(Player p, LivingEntity e) { int range = Evolution.branch(p) == EvolutionRules.ASSASSIN ? 3 : 4; return p.m_9236_().m_6443_(LivingEntity.class, e.m_20191_().m_82400_(range), a -> a != e && a != p && a.m_6084_() && !a.m_5833_() && !(a instanceof ArmorStand) && a.m_20280_(e) <= range * range).isEmpty(); }
  static int q(ServerPlayer p) { return ready(p, "q") ? BranchSkills.q(p) : 0; }
  static int w(ServerPlayer p) { return ready(p, "w") ? BranchSkills.w(p) : 0; }
  static int leap(ServerPlayer p) {
    // Migration runs before the readiness check so it sees up-to-date state.
    Evolution.migrate(p);
    // E needs eRank of at least 1, and the last check must pass or the leap is refused.
    if (!ready(p, "e") || state(p).m_128451_("eRank") < 1 || !p.m_20096_()) return 0;
    double yaw = Math.toRadians(p.m_146908_());
    // Horizontal unit vector from yaw: yaw 0 gives (0,0,1) and yaw 90 gives (-1,0,0).
    Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
    int branch = Evolution.branch(p);
    // Horizontal speed comes from both the configured height and distance, and vertical speed from
    // height alone, each read from the current branch's form config.
    Vec3 launch = forward.m_82490_(LeapRules.forwardDistance(GameplayConfig.form(branch).eHeight.get(), GameplayConfig.form(branch).eDistance.get())).m_82520_(0, LeapRules.upHeight(GameplayConfig.form(branch).eHeight.get()), 0);
    p.m_6853_(false);
    p.m_20256_(launch);
    // The launch velocity is also sent through LeapNetwork, besides being set on the server
    // entity.
    LeapNetwork.launch(p, launch);
    p.f_19864_ = true;
    // Setting leaping and resetting airTicks arms the landing check in tick() and the reduced fall
    // damage in fall(). leapBranch records the branch used for this leap, for fall().
    state(p).m_128379_("leaping", true);
    state(p).m_128473_("protectedLanding");
    state(p).m_128405_("leapBranch", branch);
    state(p).m_128356_("wingLeapStart", p.m_9236_().m_46467_());
    VisualNetwork.appearance(p);
    state(p).m_128405_("airTicks", 0);
    // The cooldown is written to both "e" and "eTotal"; only "e" is counted down by tick().
    state(p).m_128405_("e", GameplayConfig.form(branch).eCooldown.get());
    state(p).m_128405_("eTotal", GameplayConfig.form(branch).eCooldown.get());
    return 1;
  }
  /**
   * The Assassin branch counts as dark up to light 9, the other branches up to 7.
   */
  static boolean dark(Player p) { return p.m_9236_().m_46803_(p.m_20183_()) <= (Evolution.branch(p) == EvolutionRules.ASSASSIN ? 9 : 7); }
  /**
   * Any one of the four biome tags counts as forest.
   */
  static boolean forest(Player p) { var biome = p.m_9236_().m_204166_(p.m_20183_()); return biome.m_203656_(BiomeTags.f_207611_) || biome.m_203656_(BiomeTags.f_207610_) || biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_forest"))) || biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("velvivex", "concealment"))); }
  static void reveal(Player p, boolean attacked) {
    CompoundTag s = state(p);
    s.m_128405_("landingStealth", 0);
    s.m_128405_("dodgeStealth", 0);
    int branch = Evolution.branch(p);
    // In the dark: attacked gives 160 ticks for Bruiser, otherwise 100; not attacked gives
    // Assassin 40, Bruiser 100, others 60. In light: attacked gives 400, otherwise Assassin 200
    // and the rest 400.
    int duration = dark(p) ? attacked ? branch == EvolutionRules.BRUISER ? 160 : 100 : branch == EvolutionRules.ASSASSIN ? 40 : branch == EvolutionRules.BRUISER ? 100 : 60 : attacked ? 400 : branch == EvolutionRules.ASSASSIN ? 200 : 400;
    // Math.max keeps a longer reveal already running, so a short reveal never cuts it down.
    s.m_128405_("reveal", Math.max(s.m_128451_("reveal"), duration));
    MobEffectInstance invisibility = p.m_21124_(MobEffects.f_19609_);
    // Only an invisibility with 6 or fewer ticks left is removed, since the tick handler grants
    // 6-tick invisibility; a longer effect from elsewhere stays.
    if (s.m_128471_("concealed") && invisibility != null && invisibility.m_19557_() <= 6) p.m_21195_(MobEffects.f_19609_);
    s.m_128379_("concealed", false);
    // Revealing ends the stealth windows, so the speed modifier is recomputed at once rather than
    // on the next fifth tick.
    landingSpeed(p);
    if (p instanceof ServerPlayer sp) { StealthState.tick(sp); VisualNetwork.appearance(sp); }
  }
  static void landingSpeed(Player p) {
    // The dark bonus needs passive 1: Assassin +0.30, Bruiser +0.10, others +0.20. A hidden
    // landing guarantees at least +0.20, through the max below.
    double amount = dark(p) && Passives.has(p, 1) ? Evolution.branch(p) == EvolutionRules.ASSASSIN ? 0.30 : Evolution.branch(p) == EvolutionRules.BRUISER ? 0.10 : 0.20 : 0;
    modifier(p, SPEED, Math.max(amount, LeapLanding.hidden(p) ? .20 : 0));
  }
  /**
   * A modifier with the same value is left alone, so calling this every tick does not churn
   * attributes. Otherwise the old one is removed and, unless the value is 0, re-added; passing 0
   * just clears it.
   */
  private static void modifier(Player p, UUID id, double value) { AttributeInstance a = p.m_21051_(Attributes.f_22279_); if (a == null) return; AttributeModifier m = a.m_22111_(id); if (m != null && m.m_22218_() == value) return; a.m_22120_(id); if (value != 0) a.m_22118_(new AttributeModifier(id, "Kha'Zix movement", value, AttributeModifier.Operation.MULTIPLY_BASE)); }
  private static void claws(Player p, boolean active) {
    AttributeInstance a = p.m_21051_(Attributes.f_22281_); if (a == null) return;
    // The +1.5 flat modifier exists only while active and the held-stack test passes. The presence
    // check stops a second add under the same UUID each tick.
    if (!active || !p.m_21205_().m_41619_()) a.m_22120_(CLAWS);
    else if (a.m_22111_(CLAWS) == null) a.m_22118_(new AttributeModifier(CLAWS, "Void claws", 1.5, AttributeModifier.Operation.ADDITION));
  }

  @SubscribeEvent public void tick(TickEvent.PlayerTickEvent e) {
    if (e.player.m_9236_().f_46443_) return;
    Player p = e.player; boolean active = active(p);
    // Attributes and claws refresh in both tick phases; everything below runs once per tick, in
    // the END phase.
    BranchPowers.attributes(p); claws(p, active);
    if (e.phase != TickEvent.Phase.END) return;
    if (p instanceof ServerPlayer sp) BranchSkills.tickQ(sp);
    if (active && p instanceof ServerPlayer sp) Evolution.tick(sp);
    NaturalWings.tick(p);
    if (p instanceof ServerPlayer sp) { Passives.tick(sp); StealthState.tick(sp); }
    if (p instanceof ServerPlayer sp && p.f_19797_ % 2 == 0) VisualNetwork.sync(sp);
    // Losing the origin wipes stealth, both modifiers, kill recovery and any pending evolution,
    // then stops further processing.
    if (!active) { state(p).m_128379_("concealed", false); state(p).m_128405_("landingStealth", 0); state(p).m_128405_("dodgeStealth", 0); modifier(p, SPEED, 0); modifier(p, ARMOR, 0); state(p).m_128405_("killRecovery", 0); Evolution.cancel(state(p)); return; }
    CompoundTag s = state(p);
    if (!p.m_6084_()) s.m_128405_("killRecovery", 0);
    else {
      // The step returns ticks left plus health to restore this tick, so healing spreads over the
      // recovery window.
      KillRecovery.Step recovery = KillRecovery.advance(s.m_128451_("killRecovery")); s.m_128405_("killRecovery", recovery.remainingTicks());
      if (recovery.health() > 0) p.m_5634_(recovery.health());
    }
    if (p.m_21255_()) s.m_128379_("leaping", false);
    if (StealthState.flying(p)) {
      s.m_128405_("landingStealth", 0); s.m_128405_("dodgeStealth", 0);
      // Stealth is dropped while flying, using the same 6-tick rule as reveal().
      if (s.m_128471_("concealed")) { MobEffectInstance invisibility = p.m_21124_(MobEffects.f_19609_); if (invisibility != null && invisibility.m_19557_() <= 6) p.m_21195_(MobEffects.f_19609_); }
      s.m_128379_("concealed", false);
      if (p instanceof ServerPlayer sp) StealthState.tick(sp);
    }
    // These values are read before the countdown below; a value of 1 means the window ends this
    // tick, which forces the check further down to run.
    int landing = s.m_128451_("landingStealth"), dodge = s.m_128451_("dodgeStealth");
    // Each timer drops by 1 per tick and stops at 0; a reveal of 400 lasts 20 seconds.
    for (String k : new String[]{"q", "w", "e", "killHeal", "reveal", "landingStealth", "dodgeStealth"}) if (s.m_128451_(k) > 0) s.m_128405_(k, s.m_128451_(k) - 1);
    if (s.m_128471_("leaping")) {
      int air = s.m_128451_("airTicks") + 1; s.m_128405_("airTicks", air);
      // Gliding, water or the third check ends the leap without a landing. A landing needs more
      // than 2 air ticks, so the launch tick itself cannot count as one.
      if (p.m_21255_() || p.m_20069_() || p.m_20159_()) s.m_128379_("leaping", false);
      else if (air > 2 && p.m_20096_()) LeapLanding.land(p);
    }
    // Concealment is only re-evaluated every fifth tick, or at once when a landing or dodge window
    // has just expired.
    if (p.f_19797_ % 5 != 0 && landing != 1 && dodge != 1) return;
    int light = p.m_9236_().m_46803_(p.m_20183_());
    // Environmental concealment also needs reveal at 0; landing and dodge stealth bypass that
    // check, but none of them apply while flying.
    boolean concealed = !StealthState.flying(p) && (CombatRules.environmentConcealment(Evolution.branch(p), light, forest(p), p.m_36324_().m_38702_()) && s.m_128451_("reveal") == 0 || LeapLanding.hidden(p) || VoidReflexes.hidden(p));
    // 6 ticks covers the 5-tick gap between checks, so the effect lapses soon after concealment
    // stops being renewed.
    if (concealed) p.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 6, 0, true, false));
    else if (s.m_128471_("concealed")) { MobEffectInstance invisibility = p.m_21124_(MobEffects.f_19609_); if (invisibility != null && invisibility.m_19557_() <= 6) p.m_21195_(MobEffects.f_19609_); }
    s.m_128379_("concealed", concealed);
    if (p instanceof ServerPlayer sp) StealthState.tick(sp);
    if (landing == 1 && p instanceof ServerPlayer sp) VisualNetwork.appearance(sp);
    landingSpeed(p);
    int armorPieces = 0;
    // Counts worn pieces whose armor value exceeds iron's for the same armor type.
    for (ItemStack armor : p.m_6168_()) if (armor.m_41720_() instanceof ArmorItem item && item.m_40404_() > ArmorMaterials.IRON.m_7366_(item.m_266204_())) armorPieces++;
    // With passive 5 the per-piece adapted penalty replaces the count-based one.
    modifier(p, ARMOR, Passives.has(p, 5) ? adaptedArmorPenalty(p) : CombatRules.armorPenalty(armorPieces));
  }

  /**
   * Bruiser only loses 0.20 per piece above diamond without featherweight. Others lose 0.20 per
   * piece above iron, but an Assassin's featherweight piece costs 0.05. Example: an Assassin with
   * two heavy pieces, one featherweight, gets -0.25.
   */
  private static double adaptedArmorPenalty(Player player) {
    int branch = Evolution.branch(player);
    double penalty = 0;
    for (ItemStack armor : player.m_6168_()) {
      if (!(armor.m_41720_() instanceof ArmorItem item)) continue;
      // Featherweight is matched by registry path alone, so any namespace counts.
      boolean featherweight = EnchantmentHelper.m_44831_(armor).keySet().stream()
        .anyMatch(enchantment -> { var id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment); return id != null && id.m_135815_().equals("featherweight"); });
      if (branch == EvolutionRules.BRUISER) {
        if (item.m_40404_() > ArmorMaterials.DIAMOND.m_7366_(item.m_266204_()) && !featherweight) penalty -= 0.20;
      } else if (item.m_40404_() > ArmorMaterials.IRON.m_7366_(item.m_266204_())) penalty -= branch == EvolutionRules.ASSASSIN && featherweight ? 0.05 : 0.20;
    }
    return penalty;
  }

  @SubscribeEvent public void attack(AttackEntityEvent e) {
    // A cocooned player's attack is cancelled before the side check, so it is blocked on both
    // sides.
    if (active(e.getEntity()) && Evolution.cocoon(e.getEntity())) { e.setCanceled(true); return; }
    if (e.getEntity().m_9236_().f_46443_) return;
    // Claws are refreshed before the hit is processed, and attacking reveals the player with the
    // shorter, unattacked duration.
    boolean active = active(e.getEntity()); claws(e.getEntity(), active); if (active) reveal(e.getEntity(), false);
  }
  @SubscribeEvent public void hurt(LivingHurtEvent e) {
    if (e.getEntity().m_9236_().f_46443_) return;
    if (e.getSource().m_7639_() instanceof Player p && active(p) && Evolution.cocoon(p)) { e.setCanceled(true); return; }
    // A player is revealed as attacked when hit by a living source, or by anything while in
    // landing or dodge stealth.
    if (e.getEntity() instanceof Player p && active(p) && (e.getSource().m_7639_() instanceof LivingEntity || LeapLanding.hidden(p) || VoidReflexes.hidden(p))) reveal(p, true);
    if (e.getSource().m_7639_() instanceof Player p && LeapLanding.hidden(p)) reveal(p, false);
    // Only direct melee hits with a held item are scaled; hits flagged as skill damage keep their
    // amount.
    if (e.getSource().m_7639_() instanceof Player p && active(p) && e.getSource().m_7640_() == p && !state(p).m_128471_("skillDamage") && !p.m_21205_().m_41619_()) e.setAmount(e.getAmount() * CombatRules.heldMeleeMultiplier(Passives.has(p, 2)));
  }
  /**
   * LOWEST priority applies this multiplier after other handlers have set theirs.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST) public void fall(LivingFallEvent e) {
    // Counts as a leap landing while leaping, or within 1 tick of the stored protectedLanding
    // time.
    if (e.getEntity() instanceof Player p && active(p) && !p.m_21255_() && (state(p).m_128471_("leaping") || state(p).m_128441_("protectedLanding") && p.m_9236_().m_46467_() - state(p).m_128454_("protectedLanding") <= 1)) {
      e.setDamageMultiplier(e.getDamageMultiplier() * LeapRules.fallMultiplier(state(p).m_128451_("leapBranch"))); LeapLanding.land(p);
      // A non-zero leap branch cancels the fall entirely; protectedLanding is removed either way,
      // so it is used once.
      if (state(p).m_128451_("leapBranch") != 0) e.setCanceled(true); state(p).m_128473_("protectedLanding");
    }
  }
  @SubscribeEvent public void kill(LivingDeathEvent e) {
    // A dying player loses kill recovery and evolution progress whoever killed them.
    if (e.getEntity() instanceof Player dead) { state(dead).m_128405_("killRecovery", 0); Evolution.died(dead); }
    if (!(e.getSource().m_7639_() instanceof ServerPlayer p) || !p.m_6084_() || !active(p) || e.getEntity() == p) return;
    CompoundTag s = state(p); s.m_128405_("e", LeapRules.killCooldown(s.m_128451_("e"), Evolution.branch(p)));
    // Recovery starts only when both killHeal and killRecovery are at 0, so kills during a heal do
    // not stack; Bruiser gets 200 ticks and a 300-tick cooldown.
    if (s.m_128451_("killHeal") <= 0 && s.m_128451_("killRecovery") <= 0) { s.m_128405_("killRecovery", Evolution.branch(p) == EvolutionRules.BRUISER ? 200 : KillRecovery.DEFAULT_DURATION); s.m_128405_("killHeal", Evolution.branch(p) == EvolutionRules.BRUISER ? 300 : KillRecovery.DEFAULT_COOLDOWN); }
    MobPoints.award(p, e.getEntity()); Passives.killed(p, e.getEntity());
    int evolution = CompatTags.points(e.getEntity(), "flight", FlightEligibility.counts(e.getEntity()) ? 1 : 0);
    // Sync is sent with true only when this kill takes the points from below a threshold to at or
    // above it.
    if (evolution > 0) { int before = s.m_128451_("flightPoints"); int total = EvolutionRules.add(before, evolution); s.m_128405_("flightPoints", total); EvolutionNetwork.sync(p, before < EvolutionRules.LEAP_THRESHOLD && total >= EvolutionRules.LEAP_THRESHOLD || before < EvolutionRules.WINGS_THRESHOLD && total >= EvolutionRules.WINGS_THRESHOLD); }
  }
  @SubscribeEvent public void use(LivingEntityUseItemEvent.Start e) {
    if (!(e.getEntity() instanceof Player p) || !active(p)) return;
    if (Evolution.cocoon(p)) { e.setCanceled(true); return; }
    ItemStack item = e.getItem();
    // Ranged items need passive 2; forbidden items and disallowed food are always refused.
    if ((!Passives.has(p, 2) && CompatTags.ranged(item)) || CompatTags.forbidden(item) || !CompatTags.foodAllowed(item, p)) e.setCanceled(true);
  }
  @SubscribeEvent public void rightClick(PlayerInteractEvent.RightClickItem e) {
    if (!active(e.getEntity())) return; if (Evolution.cocoon(e.getEntity())) { e.setCanceled(true); return; }
    // FAIL is set as the result so the cancelled right-click does not go on to use the item.
    if ((!Passives.has(e.getEntity(), 2) && CompatTags.ranged(e.getItemStack())) || CompatTags.forbidden(e.getItemStack())) { e.setCanceled(true); e.setCancellationResult(InteractionResult.FAIL); }
  }
  @SubscribeEvent public void breakBlock(BlockEvent.BreakEvent e) { if (active(e.getPlayer()) && Evolution.cocoon(e.getPlayer())) e.setCanceled(true); }
  @SubscribeEvent public void rightBlock(PlayerInteractEvent.RightClickBlock e) { if (active(e.getEntity()) && Evolution.cocoon(e.getEntity())) e.setCanceled(true); }
  @SubscribeEvent public void interact(PlayerInteractEvent.EntityInteract e) { if (active(e.getEntity()) && Evolution.cocoon(e.getEntity())) e.setCanceled(true); }
}
