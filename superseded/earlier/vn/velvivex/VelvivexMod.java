/*
 * Gives a player who holds the marker power a set of abilities and passive rules, with all
 * per-player state kept in one compound tag. state() returns that tag, which is created on demand
 * inside the persisted player data and copied across clones. The command handlers q, w and leap
 * check readiness through ready(), act, then write a cooldown in ticks. tick() counts those
 * cooldowns down once per server tick and every fifth tick refreshes concealment and the speed
 * modifiers. The event handlers apply reveal timers, melee and fall damage scaling, kill rewards
 * and item bans, and they share flags such as "leaping", "concealed" and "skillDamage" through
 * that same tag.
 */
package vn.velvivex;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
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

@Mod(VelvivexMod.ID)
public final class VelvivexMod {
    public static final String ID = "velvivex";
    /**
     * Id of the power that active() looks for in the Apoli power container; every ability and
     * passive is gated on it.
     */
    private static final ResourceLocation MARKER = new ResourceLocation(ID, "body");
    /**
     * Fixed UUIDs let modifier() and claws() find, compare and remove their own attribute
     * modifiers on later ticks instead of stacking new ones.
     */
    private static final UUID SPEED = UUID.fromString("f6f5a783-c866-423a-b56a-c57dd5019841");
    private static final UUID ARMOR = UUID.fromString("cf80596b-8032-43b7-9274-6ea32c31b2c3");
    private static final UUID CLAWS = UUID.fromString("712b1a56-b310-450a-b508-405a19008788");
    private static final TagKey<Item> MEAT = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(ID, "meat"));

    public VelvivexMod() {
        LeapNetwork.register();
        VisualNetwork.register();
        AbilitySounds.SOUNDS.register(FMLJavaModLoadingContext.get().getModEventBus());
        Spine.TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
        MinecraftForge.EVENT_BUS.register(this);
    }

    public static boolean active(Player player) {
        IPowerContainer container = ApoliAPI.getPowerContainer(player);
        // A player with no power container counts as inactive instead of failing.
        return container != null && container.hasPower(MARKER);
    }

    /**
     * Builds missing levels on demand, so callers never see a missing tag; keys that were never
     * written read back as 0 or false, which is why cooldowns start out ready.
     */
    public static CompoundTag state(Player player) {
        CompoundTag forge = player.getPersistentData();
        if (!forge.m_128441_(Player.PERSISTED_NBT_TAG)) {
            forge.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        CompoundTag persisted = forge.m_128469_(Player.PERSISTED_NBT_TAG);
        if (!persisted.m_128441_(ID)) {
            persisted.m_128365_(ID, new CompoundTag());
        }
        return persisted.m_128469_(ID);
    }

    @SubscribeEvent
    public void clone(PlayerEvent.Clone event) {
        // Copies the persisted subtree onto the new player entity so cooldowns and flight points
        // survive the clone, while "leaping" is cleared because a new entity cannot be mid-leap.
        CompoundTag original = event.getOriginal().getPersistentData();
        if (original.m_128441_(Player.PERSISTED_NBT_TAG)) {
            event.getEntity().getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, original.m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
        }
        state(event.getEntity()).m_128379_("leaping", false);
    }

    @SubscribeEvent
    public void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_(ID)
                .then(Commands.m_82127_("q").executes(c -> q(c.getSource().m_81375_())))
                .then(Commands.m_82127_("w").executes(c -> w(c.getSource().m_81375_())))
                .then(Commands.m_82127_("status").executes(c -> {
                    ServerPlayer player = c.getSource().m_81375_();
                    CompoundTag data = state(player);
                    int light = player.m_9236_().m_46803_(player.m_20183_());
                    // Cooldowns are stored in ticks, so a fresh Q cooldown of 600 shows as 30.0s.
                    c.getSource().m_288197_(() -> Component.m_237113_("Kha'Zix: " + active(player) + " | E points: " + data.m_128451_("flightPoints") + "/100 | Light: " + light + " | Forest: " + forest(player) + " | Cooldowns Q/W/E: " + (data.m_128451_("q") / 20.0) + "/" + (data.m_128451_("w") / 20.0) + "/" + (data.m_128451_("e") / 20.0) + "s"), false);
                    return 1;
                }))
                .then(Commands.m_82127_("test_flight_points").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("points", IntegerArgumentType.integer(0))
                                .executes(c -> {
                                    state(c.getSource().m_81375_()).m_128405_("flightPoints", IntegerArgumentType.getInteger(c, "points"));
                                    return 1;
                                })))
                .then(Commands.m_82127_("e").executes(c -> leap(c.getSource().m_81375_()))));
    }

    /**
     * The cooldown key doubles as the ability name, and a value of 0 or less means ready.
     */
    private static boolean ready(ServerPlayer player, String ability) {
        return active(player) && player.m_6084_() && !player.m_5833_() && state(player).m_128451_(ability) <= 0;
    }

    /**
     * Nearest living entity along the player's look ray within range, not hidden behind blocks.
     */
    static LivingEntity target(ServerPlayer player, double range) {
        // The block ray sets the starting maxDistance, so an entity only wins if its hit point is
        // nearer than the first solid block.
        Vec3 eye = player.m_146892_();
        Vec3 blockEnd = eye.m_82549_(player.m_20154_().m_82490_(range));
        double maxDistance = eye.m_82557_(player.m_9236_().m_45547_(new ClipContext(eye, blockEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_82450_());
        LivingEntity result = null;
        // Candidates come from the player's box swept along the look vector and grown by 1; each
        // is then tested against the exact ray from the eye.
        for (LivingEntity candidate : player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82369_(player.m_20154_().m_82490_(range)).m_82400_(1.0D), e -> e != player && e.m_6084_() && !e.m_5833_() && e.m_6087_())) {
            Optional<Vec3> hit = candidate.m_20191_().m_82371_(eye, blockEnd);
            // An entity whose box already contains the eye counts as distance 0; a box the ray
            // misses gets infinity and can never win. Both sides of the comparison use the same
            // eye distance measure.
            double distance = candidate.m_20191_().m_82390_(eye) ? 0.0D : hit.map(eye::m_82557_).orElse(Double.POSITIVE_INFINITY);
            if (distance < maxDistance) {
                maxDistance = distance;
                result = candidate;
            }
        }
        return result;
    }

    static boolean isolated(Player player, LivingEntity target) {
        // Only players, enemies and neutral mobs within squared distance 16 (4 blocks) of the
        // target spoil isolation; passive animals and the attacker do not.
        return player.m_9236_().m_6443_(LivingEntity.class, target.m_20191_().m_82400_(4.0D), e -> e != target && e != player && e.m_6084_() && !e.m_5833_() && e.m_20280_(target) <= 16.0D && (e instanceof Player || e instanceof Enemy || e instanceof NeutralMob)).isEmpty();
    }

    static int q(ServerPlayer player) {
        if (!ready(player, "q")) {
            return 0;
        }
        LivingEntity target = target(player, 5.0D);
        // Other players can be struck only when m_7099_ allows it; a failed hit consumes no
        // cooldown.
        if (target == null || (target instanceof Player other && !player.m_7099_(other))) {
            return 0;
        }
        Vec3 targetForward = target.m_20154_();
        Vec3 attack = player.m_20182_().m_82546_(target.m_20182_());
        // The attack vector points from the target to the player, so it is compared with the
        // target's facing in the horizontal plane to detect a strike from behind.
        float amount = CombatRules.defaultQ(isolated(player, target), CombatRules.behind(targetForward.f_82479_, targetForward.f_82481_, attack.f_82479_, attack.f_82481_));
        // The flag stays set only for the damage call so hurt() skips its held-item reduction for
        // ability damage; the finally block clears it even if the call throws or returns early.
        state(player).m_128379_("skillDamage", true);
        try {
            // If the target refuses the damage the method returns 0, with no cooldown, slash
            // effect or reveal.
            if (!target.m_6469_(player.m_269291_().m_269075_(player), amount)) {
                return 0;
            }
        } finally {
            state(player).m_128379_("skillDamage", false);
        }
        // 600 ticks, 30 seconds, counted down by tick().
        state(player).m_128405_("q", 600);
        // Isolation is checked again after the hit, so a target that died or moved in the meantime
        // can change the slash visual.
        VisualNetwork.slash(player, target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0), isolated(player, target));
        reveal(player, false);
        return 1;
    }

    static int w(ServerPlayer player) {
        if (!ready(player, "w")) {
            return 0;
        }
        // Both spines get the same cast id and share the "wCast_" record, whose "remaining" count
        // of 2 equals the number of spines fired.
        UUID id = UUID.randomUUID();
        CompoundTag cast = new CompoundTag();
        cast.m_128405_("remaining", 2);
        state(player).m_128365_("wCast_" + id, cast);
        Vec3 forward = player.m_20154_();
        // Rotating the look vector 90 degrees in the horizontal plane gives a sideways unit
        // vector; at 0.22 blocks it places one spine left and one right of the eyes.
        Vec3 side = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_).m_82541_().m_82490_(0.22D);
        for (int sign : new int[]{-1, 1}) {
            Spine spine = new Spine(player.m_9236_(), player, id);
            Vec3 desired = player.m_146892_().m_82549_(side.m_82490_(sign));
            BlockHitResult wall = player.m_9236_().m_45547_(new ClipContext(player.m_146892_(), desired, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            // If the offset spot is behind a block the spine starts at the eyes instead, so it
            // never spawns inside a wall.
            spine.m_146884_(wall.m_6662_() == HitResult.Type.MISS ? desired : player.m_146892_());
            spine.m_6686_(forward.f_82479_, forward.f_82480_, forward.f_82481_, CombatRules.W_LAUNCH_SPEED, 0.0F);
            // A spine the world refuses to add is discarded at once.
            if (!player.m_9236_().m_7967_(spine)) {
                spine.m_146870_();
            }
        }
        state(player).m_128405_("w", 600);
        player.m_9236_().m_5594_(null, player.m_20183_(), AbilitySounds.W.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        reveal(player, false);
        return 1;
    }

    static int leap(ServerPlayer player) {
        // Needs the E cooldown ready, at least 100 flight points and the player on the ground.
        if (!ready(player, "e") || state(player).m_128451_("flightPoints") < 100 || !player.m_20096_()) {
            return 0;
        }
        double yaw = Math.toRadians(player.m_146908_());
        // Yaw in degrees becomes a horizontal direction of (-sin, 0, cos); yaw 0 faces +Z and yaw
        // 90 faces -X.
        Vec3 horizontal = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw)).m_82490_(CombatRules.DEFAULT_LEAP_FORWARD);
        Vec3 motion = horizontal.m_82520_(0.0D, CombatRules.DEFAULT_LEAP_UP, 0.0D);
        player.m_6853_(false);
        player.m_20256_(motion);
        LeapNetwork.launch(player, motion);
        // Marks the velocity change so the server pushes it to the client along with the
        // LeapNetwork packet.
        player.f_19864_ = true;
        state(player).m_128379_("leaping", true);
        // airTicks restarts at 0 so tick() can ignore the ground contact on the first ticks after
        // launch.
        state(player).m_128405_("airTicks", 0);
        state(player).m_128405_("e", 800);
        return 1;
    }

    static boolean dark(Player player) {
        // Light level 7 or below counts as dark.
        return player.m_9236_().m_46803_(player.m_20183_()) <= 7;
    }

    static boolean forest(Player player) {
        Holder<Biome> biome = player.m_9236_().m_204166_(player.m_20183_());
        return biome.m_203656_(BiomeTags.f_207611_) || biome.m_203656_(BiomeTags.f_207610_)
                || biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", "is_forest")))
                || biome.m_203656_(TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(ID, "concealment")));
    }

    static void reveal(Player player, boolean strong) {
        CompoundTag data = state(player);
        // The longer of the current and the new reveal time wins, so a weak reveal never shortens
        // a strong one.
        data.m_128405_("reveal", Math.max(data.m_128451_("reveal"), CombatRules.revealTicks(dark(player), strong)));
        MobEffectInstance invisibility = player.m_21124_(MobEffects.f_19609_);
        // Only strip the short invisibility this mod applies, not longer effects from other sources
        if (data.m_128471_("concealed") && invisibility != null && invisibility.m_19557_() <= 6) {
            player.m_21195_(MobEffects.f_19609_);
        }
        data.m_128379_("concealed", false);
    }

    /**
     * Returns early when the modifier already has the wanted amount; otherwise it removes and
     * re-adds, and an amount of 0 only removes. MULTIPLY_BASE with 0.20 adds 20% of base speed.
     */
    private static void modifier(Player player, UUID id, double amount) {
        AttributeInstance attribute = player.m_21051_(Attributes.f_22279_);
        if (attribute == null) {
            return;
        }
        AttributeModifier current = attribute.m_22111_(id);
        if (current != null && current.m_22218_() == amount) {
            return;
        }
        attribute.m_22120_(id);
        if (amount != 0.0D) {
            attribute.m_22118_(new AttributeModifier(id, "Kha'Zix movement", amount, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    private static void claws(Player player, boolean active) {
        AttributeInstance attack = player.m_21051_(Attributes.f_22281_);
        if (attack == null) {
            return;
        }
        // The bonus applies only with an empty main hand; adding happens only when absent because
        // the same modifier UUID cannot be added twice.
        boolean unarmed = active && player.m_21205_().m_41619_();
        if (!unarmed) {
            attack.m_22120_(CLAWS);
        } else if (attack.m_22111_(CLAWS) == null) {
            attack.m_22118_(new AttributeModifier(CLAWS, "Void claws", 1.5D, AttributeModifier.Operation.ADDITION));
        }
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent event) {
        if (event.player.m_9236_().f_46443_) {
            return;
        }
        Player player = event.player;
        boolean power = active(player);
        // Claws are updated in both phases; everything below runs only in the END phase, so
        // cooldowns drop by exactly one per tick.
        claws(player, power);
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (player instanceof ServerPlayer server && player.f_19797_ % 2 == 0) {
            VisualNetwork.sync(server);
        }
        // Losing the power removes both speed modifiers; claws were already removed above.
        if (!power) {
            modifier(player, SPEED, 0.0D);
            modifier(player, ARMOR, 0.0D);
            return;
        }
        CompoundTag data = state(player);
        if (player.m_21255_()) {
            player.m_36321_();
            data.m_128379_("leaping", false);
        }
        for (String key : new String[]{"q", "w", "e", "killHeal", "reveal"}) {
            if (data.m_128451_(key) > 0) {
                data.m_128405_(key, data.m_128451_(key) - 1);
            }
        }
        // The grace of more than 2 air ticks keeps the leap from ending on the launch tick while
        // the player still reads as on the ground.
        if (data.m_128471_("leaping")) {
            int air = data.m_128451_("airTicks") + 1;
            data.m_128405_("airTicks", air);
            if (player.m_21255_() || air > 2 && player.m_20096_()) {
                data.m_128379_("leaping", false);
            }
        }
        // Concealment and the armor and speed modifiers refresh only every fifth tick.
        if (player.f_19797_ % 5 != 0) {
            return;
        }
        boolean darkness = dark(player);
        boolean cloak = CombatRules.defaultConcealment(player.m_9236_().m_46803_(player.m_20183_()), forest(player))
                && data.m_128451_("reveal") == 0;
        if (cloak) {
            // Six ticks outlasts the five-tick refresh by one, so invisibility stays unbroken
            // while cloaked, and reveal() strips only effects of this length or shorter.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 6, 0, true, false));
        }
        data.m_128379_("concealed", cloak);
        modifier(player, SPEED, darkness ? 0.20D : 0.0D);
        int heavy = 0;
        for (ItemStack armor : player.m_6168_()) {
            // A piece counts as heavy when its defense is above iron's defense for the same slot.
            if (armor.m_41720_() instanceof ArmorItem item && item.m_40404_() > ArmorMaterials.IRON.m_7366_(item.m_266204_())) {
                heavy++;
            }
        }
        modifier(player, ARMOR, CombatRules.armorPenalty(heavy));
    }

    @SubscribeEvent
    public void attack(AttackEntityEvent event) {
        if (!event.getEntity().m_9236_().f_46443_) {
            boolean power = active(event.getEntity());
            // Refreshing the claws before the attack resolves makes the bonus match what is held
            // right now.
            claws(event.getEntity(), power);
            if (power) {
                reveal(event.getEntity(), false);
            }
        }
    }

    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof Player player && active(player) && event.getSource().m_7639_() instanceof LivingEntity) {
            reveal(player, true);
        }
        // Direct melee hits with an item in hand deal reduced damage; ability damage is exempt
        if (event.getSource().m_7639_() instanceof Player attacker && active(attacker) && event.getSource().m_7640_() == attacker && !state(attacker).m_128471_("skillDamage") && !attacker.m_21205_().m_41619_()) {
            event.setAmount(event.getAmount() * 0.85F);
        }
    }

    @SubscribeEvent
    public void fall(LivingFallEvent event) {
        // Only a leaping player is affected, and clearing the flag limits the cut to the first
        // landing; a multiplier of 1.0 becomes 0.4.
        if (event.getEntity() instanceof Player player && active(player) && state(player).m_128471_("leaping")) {
            event.setDamageMultiplier(event.getDamageMultiplier() * 0.40F);
            state(player).m_128379_("leaping", false);
        }
    }

    @SubscribeEvent
    public void kill(LivingDeathEvent event) {
        // Needs a server player with the power as the killer, and self-kills are ignored.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || !active(player) || event.getEntity() == player) {
            return;
        }
        CompoundTag data = state(player);
        // Heals 8 health at most once every 400 ticks, which is 20 seconds, through the "killHeal"
        // countdown.
        if (data.m_128451_("killHeal") <= 0) {
            player.m_5634_(8.0F);
            data.m_128405_("killHeal", 400);
        }
        EntityType<?> type = event.getEntity().m_6095_();
        // Players, three specific entity types and anything in the mod's flight_point_mobs tag
        // each add one point toward leap's threshold of 100.
        if (event.getEntity() instanceof Player || type == EntityType.f_20555_ || type == EntityType.f_20508_
                || type == EntityType.f_20509_ || type.m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(ID, "flight_point_mobs")))) {
            data.m_128405_("flightPoints", data.m_128451_("flightPoints") + 1);
        }
    }

    @SubscribeEvent
    public void use(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player) || !active(player)) {
            return;
        }
        ItemStack stack = event.getItem();
        Item item = stack.m_41720_();
        FoodProperties food = stack.getFoodProperties(player);
        // Cancels bows, crossbows and shields, and food that m_38746_ does not flag and that is
        // outside the mod's meat tag.
        if (item instanceof BowItem || item instanceof CrossbowItem || item instanceof ShieldItem
                || food != null && !food.m_38746_() && !stack.m_204117_(MEAT)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void rightClick(PlayerInteractEvent.RightClickItem event) {
        // Runs without a side check, so the right-click is refused on both the client and the
        // server with a FAIL result.
        if (!active(event.getEntity())) {
            return;
        }
        Item item = event.getItemStack().m_41720_();
        if (item instanceof BowItem || item instanceof CrossbowItem || item instanceof ShieldItem) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
        }
    }
}
