/*
 * Tracks each player's progress toward the passives listed in the parallel arrays, turns that
 * progress into an unlock bitmask, and applies the selected passives' effects. Kill counters and
 * time totals live in the player's state tag from VelvivexMod.state, which every method here reads
 * or writes. unlocked() builds the unlock mask from those counters, save() checks a requested mask
 * against it and the purchased points, and has() tests single bits of the active "passiveMask".
 * tick() reapplies modifiers, effects and timers, and the event handlers reset "peaceTicks", block
 * mob targeting and gate villager interaction.
 */
package vn.velvivex;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static handlers here are registered on the event bus by this annotation; the class itself holds
 * no per-instance state.
 */
@Mod.EventBusSubscriber(modid = "velvivex")
public final class Passives {
    /**
     * The arrays are indexed by passive number, and passive i is bit 1<<i in every mask; index 3
     * has an empty key and goal 0 because unlocked() grants it outright.
     */
    public static final String[] NAMES = {"Night Vision","Night Hunter","Weapon Adaptation","Omnivore","Pheromones","Armor Adaptation","Large Lungs","Cricket Legs","Fins","Humanoid","Sunlight Adaptation","Void Reflexes"};
    /**
     * Indexes 8 and 10 are not decided by KEYS and GOALS in unlocked(); PassiveRules.fins and
     * PassiveRules.sun decide them instead.
     */
    public static final String[] KEYS = {"bats","spiders","illagers","","arthropods","dragon","aquatic","jumpers","guardians","villagers","sunMillis","catsFoxes"};
    public static final int[] GOALS = {10,100,200,0,200,1,100,10,10,30,1200,30};
    public static final String[] DESCRIPTIONS = {"See clearly in darkness.","Move faster in darkness: Default +20%, Assassin +30%, Bruiser +10%.","Held-item melee damage penalty reduced to -5% (from -25%); use bows and crossbows. Elytra items remain forbidden. While selected, dual-wield compatible Backhand Blades or Warglaives for a 5% chance per successful melee attack to trigger your current branch Q independently of its skill cooldown. Mixed variants work. Q and its splash cannot trigger this effect.","Eat plant foods as well as meat.","Arthropods leave you alone unless you attack them.","Use the armor rules of your evolved branch.","Hold your breath underwater three times longer.","Step up one block and gain Jump Boost II.","Swim 60% faster underwater.","After 30 seconds without attacking or taking damage, villagers and their protectors accept your disguise.","Remove sunlight damage, Hunger I, Slowness I and Weakness I.","+20% Apothic dodge chance, but -2 maximum HP (1 heart). Each successful dodge has a 50% chance to grant 5 seconds of concealment with stealth audio. Attacking or taking a hit reveals you."};
    public static final String[] REQUIREMENTS = {"Defeat 10 bats.","Defeat 100 spiders of any kind.","Defeat 200 illagers or Guard Villagers in total. Each kill counts once.","Available from the start.","Defeat 200 arthropods. Every kill counts once.","Defeat the Ender Dragon.","Defeat 100 aquatic creatures in Minecraft's water mob group.","Defeat 10 rabbits or goats in total.","Defeat 10 Guardians OR 1 Elder Guardian, AND spend 5 cumulative real minutes with your head underwater using your oxygen supply.","Defeat 30 villagers or Guard Villagers in total (not illagers). Each kill counts once.","Accumulate more than 20 real minutes in sunlight.","Defeat 30 cats or foxes in total."};
    /**
     * Last System.nanoTime of tick() per player UUID, shared by the sunlight and submersion
     * timers; it is removed when the player goes inactive or logs out, so the next call has no
     * earlier time and adds nothing.
     */
    static final Map<UUID,Long> LAST_SUN = new HashMap<>();
    /**
     * Example: a passiveMask of 9 (bits 0 and 3) makes has() true for indexes 0 and 3 only, and
     * always false while the mod is inactive for the player.
     */
    public static boolean has(Player player, int index) { return VelvivexMod.active(player) && (VelvivexMod.state(player).m_128451_("passiveMask") & 1<<index)!=0; }
    /**
     * Starts from 1<<3 (value 8) so index 3 is always unlocked; for example "spiders" at 100 meets
     * GOALS[1]=100 and sets bit 1 (value 2).
     */
    public static int unlocked(CompoundTag t) { int m=1<<3; for (int i=0;i<PassiveRules.COUNT;i++) if (i==3 || (i==8 ? PassiveRules.fins(t.m_128451_("guardians"),t.m_128451_("elders"),t.m_128454_("submergedMillis")) : i==10 ? PassiveRules.sun(t.m_128454_("sunMillis")) : t.m_128451_(KEYS[i])>=GOALS[i])) m|=1<<i; return m; }
    /**
     * Adds one to the named counter through EvolutionRules.add rather than a plain increment.
     */
    static void count(CompoundTag t,String key){ t.m_128405_(key,EvolutionRules.add(t.m_128451_(key),1)); }
    /**
     * One kill can raise several counters: a guard villager counts toward both "illagers" and
     * "villagers". The elder guardian test comes first with else, so an elder guardian raises
     * "elders" and never "guardians".
     */
    static void killed(ServerPlayer p,LivingEntity e){ CompoundTag t=VelvivexMod.state(p); if (CompatTags.passive(e,"cats_foxes_mobs",e instanceof Cat || e instanceof Fox)) count(t,"catsFoxes"); if (CompatTags.passive(e,"bat_mobs",e instanceof Bat)) count(t,"bats"); if (CompatTags.passive(e,"spider_mobs",e instanceof Spider)) count(t,"spiders"); if (CompatTags.passive(e,"weapon_adaptation_mobs",e instanceof AbstractIllager || guardVillager(e))) count(t,"illagers"); if (CompatTags.passive(e,"arthropod_mobs",e.m_6336_()==MobType.f_21642_)) count(t,"arthropods"); if (CompatTags.passive(e,"dragon_mobs",e instanceof EnderDragon)) count(t,"dragon"); if (CompatTags.passive(e,"aquatic_mobs",e.m_6336_()==MobType.f_21644_)) count(t,"aquatic"); if (CompatTags.passive(e,"jumper_mobs",e instanceof Rabbit || e instanceof Goat)) count(t,"jumpers"); if (CompatTags.passive(e,"elder_guardian_mobs",e instanceof ElderGuardian)) count(t,"elders"); else if (CompatTags.passive(e,"guardian_mobs",e instanceof Guardian)) count(t,"guardians"); if (CompatTags.passive(e,"humanoid_mobs",e instanceof Villager || guardVillager(e))) count(t,"villagers"); EvolutionNetwork.sync(p,false); }
    /**
     * Refuses when unavailable, when points are already at PassiveRules.MAX, or when p.f_36078_ is
     * below PassiveRules.LEVEL_COST; otherwise passes the negated cost to m_6749_ and adds one
     * point.
     */
    static void buy(ServerPlayer p){ CompoundTag t=VelvivexMod.state(p); if (!available(p) || t.m_128451_("passivePoints")>=PassiveRules.MAX || p.f_36078_<PassiveRules.LEVEL_COST) return; p.m_6749_(-PassiveRules.LEVEL_COST); t.m_128405_("passivePoints",t.m_128451_("passivePoints")+1); Evolution.sound(p,SoundEvents.f_12275_,.7f,1f); EvolutionNetwork.sync(p,false); }
    /**
     * All four checks must hold before buying or saving a selection.
     */
    static boolean available(Player p){ return VelvivexMod.active(p) && p.m_6084_() && !p.m_5833_() && !Evolution.cocoon(p); }
    /**
     * A valid, changed mask goes to "pendingPassives", not "passiveMask"; Evolution.begin(p,8) is
     * then started with it, and an unchanged or invalid mask starts nothing.
     */
    static void save(ServerPlayer p,int mask){ CompoundTag t=VelvivexMod.state(p); if (!available(p) || !PassiveRules.validSelection(mask,t.m_128451_("passivePoints"),unlocked(t)) || mask==t.m_128451_("passiveMask")) return; t.m_128405_("pendingPassives",mask); Evolution.begin(p,8); }
    /**
     * The UUID is derived from "velvivex:passive:"+id, so every call for the same id finds and
     * replaces the same modifier. An equal existing amount is left alone, and a value of 0 removes
     * it without adding a new one.
     */
    static void attr(Player p, Attribute attr,int id,double value,AttributeModifier.Operation op){ AttributeInstance i=p.m_21051_(attr); if (i==null) return; UUID u=UUID.nameUUIDFromBytes(("velvivex:passive:"+id).getBytes(StandardCharsets.UTF_8)); AttributeModifier old=i.m_22111_(u); if (old!=null && old.m_22218_()==value) return; i.m_22120_(u); if (value!=0) i.m_22118_(new AttributeModifier(u,"Void adaptation",value,op)); }
    /**
     * "peaceTicks" rises by one per active tick() call up to 600 and is reset to 0 by attacks and
     * damage, so the disguise needs 600 calls in a row without either.
     */
    static boolean disguised(Player p){ return has(p,9) && VelvivexMod.state(p).m_128451_("peaceTicks")>=600; }
    /**
     * Modifiers are updated before the early return for inactive players, so their 0 values clear
     * swim and step bonuses.
     */
    static void tick(ServerPlayer p){
        VoidReflexes.attributes(p);
        // On deactivation, night vision is removed only if "ownedNight" says this code applied it
        // and 220 ticks or fewer remain, so a longer effect from elsewhere survives.
        CompoundTag t=VelvivexMod.state(p); boolean active=VelvivexMod.active(p)&&p.m_6084_(); attr(p,ForgeMod.SWIM_SPEED.get(),8,active&&has(p,8)?0.6:0,AttributeModifier.Operation.MULTIPLY_BASE); attr(p,ForgeMod.STEP_HEIGHT_ADDITION.get(),7,active&&has(p,7)?0.4:0,AttributeModifier.Operation.ADDITION); if (!active){LAST_SUN.remove(p.m_20148_()); if(t.m_128471_("ownedNight")){ MobEffectInstance e=p.m_21124_(MobEffects.f_19611_); if(e!=null&&e.m_19557_()<=220)p.m_21195_(MobEffects.f_19611_);} t.m_128379_("ownedNight",false); return;} t.m_128405_("peaceTicks",Math.min(600,t.m_128451_("peaceTicks")+1));
        // Night vision is reapplied at 220 ticks on every call, and "ownedNight" records whether
        // this code is the one keeping it up; the jump effect is refreshed at 6 ticks with
        // amplifier 1.
        if (has(p,0)) p.m_7292_(new MobEffectInstance(MobEffects.f_19611_,220,0,true,false)); else if(t.m_128471_("ownedNight")){MobEffectInstance e=p.m_21124_(MobEffects.f_19611_); if(e!=null&&e.m_19557_()<=220)p.m_21195_(MobEffects.f_19611_);} t.m_128379_("ownedNight",has(p,0)); if (has(p,7)) p.m_7292_(new MobEffectInstance(MobEffects.f_19603_,6,1,true,false));
        // Large Lungs: only every third air loss is kept, the others are undone
        int air=p.m_20146_(); int last=t.m_128441_("lastAir")?t.m_128451_("lastAir"):air; if (has(p,6)&&p.m_5842_()&&air<last){int loss=t.m_128451_("airLoss")+1;t.m_128405_("airLoss",loss); if(loss%3!=0)p.m_20301_(Math.min(p.m_6062_(),last));} t.m_128405_("lastAir",p.m_20146_());
        // Time is credited only when both this call and the previous one were in sunlight and a
        // previous timestamp exists. Each step is capped at 250 ms, so a 2 s gap adds 250, and the
        // total stops at 1200001, just above 20 minutes.
        boolean sun=p.m_9236_().m_6042_().f_223549_()&&p.m_9236_().m_46461_()&&!p.m_9236_().m_46471_()&&p.m_9236_().m_45527_(p.m_20183_())&&!p.m_20072_(); long now=System.nanoTime(); Long before=LAST_SUN.put(p.m_20148_(),now); if(sun&&t.m_128471_("sunBefore")&&before!=null) t.m_128356_("sunMillis",Math.min(1200001,t.m_128454_("sunMillis")+Math.min(250,(now-before)/1000000))); t.m_128379_("sunBefore",sun);
        // Reuses the same previous timestamp as the sun timer, with Math.max guarding against a
        // negative gap; the total stops at 300000 ms, 5 minutes, and counts only while air is
        // below its maximum.
        boolean wet=p.m_5842_()&&!p.m_7500_()&&!p.m_5833_()&&!p.m_6040_()&&!p.m_21023_(MobEffects.f_19608_)&&!p.m_21023_(MobEffects.f_19592_)&&p.m_20146_()<p.m_6062_(); if(wet&&t.m_128471_("submergedBefore")&&before!=null)t.m_128356_("submergedMillis",Math.min(300000,t.m_128454_("submergedMillis")+Math.max(0,Math.min(250,(now-before)/1000000)))); t.m_128379_("submergedBefore",wet);
        // Without passive 10, the three effects are refreshed at 6 ticks on each sunlit call, and
        // on every 40th tick counter value an empty head slot takes 1 damage.
        if(sun&&!has(p,10)&&!p.m_7500_()&&!p.m_5833_()){for(MobEffect e:new MobEffect[]{MobEffects.f_19612_,MobEffects.f_19597_,MobEffects.f_19613_})p.m_7292_(new MobEffectInstance(e,6,0,false,true,true)); if(p.f_19797_%40==0&&p.m_6844_(EquipmentSlot.HEAD).m_41619_())p.m_6469_(p.m_269291_().m_269549_(),1f);}
        // The mob scan runs only on multiples of 20 and covers the bounding box grown by 12.
        // Villagers within squared distance 64 flee to a point 8 blocks further along the
        // direction away from the player at speed 1.2. A disguised player also clears protectors'
        // targets and a neutral mob's anger aimed at that UUID.
        if(p.f_19797_%20!=0)return; for(Mob mob:p.m_9236_().m_45976_(Mob.class,p.m_20191_().m_82400_(12))){ if(has(p,4)&&mob.m_6336_()==MobType.f_21642_&&mob.m_5448_()==p&&mob.m_21188_()!=p)mob.m_6710_(null); if(villageProtector(mob)&&!disguised(p)&&mob.m_5448_()==null&&!p.m_7500_()&&!p.m_5833_()&&mob.m_142582_(p))mob.m_6710_(p); if(mob instanceof Villager v&&!disguised(p)&&!p.m_7500_()&&!p.m_5833_()&&!p.m_20145_()&&mob.m_142582_(p)&&mob.m_20280_(p)<64){Vec3 d=mob.m_20182_().m_82546_(p.m_20182_()).m_82541_(); v.m_21573_().m_26519_(mob.m_20185_()+d.f_82479_*8,mob.m_20186_(),mob.m_20189_()+d.f_82481_*8,1.2);} if(disguised(p)&&mob.m_5448_()==p&&villageProtector(mob)&&mob.m_21188_()!=p){mob.m_6710_(null); if(mob instanceof NeutralMob n&&p.m_20148_().equals(n.m_6120_()))n.m_21662_();}}}
    /**
     * Any entity whose registry namespace is "guardvillagers" counts; an unregistered type gives a
     * null id and false.
     */
    static boolean guardVillager(LivingEntity e){ ResourceLocation id=ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()); return id!=null&&id.m_135827_().equals("guardvillagers"); }
    static boolean villageProtector(Mob mob){ return mob instanceof IronGolem || guardVillager(mob); }
    /**
     * Applies the same Pheromones and disguise rules as tick() at the moment a target is chosen,
     * and skips neutral mobs that m_21674_ reports for the player.
     */
    @SubscribeEvent public static void target(LivingChangeTargetEvent e){ if(!(e.getNewTarget() instanceof Player p)||!VelvivexMod.active(p)||!(e.getEntity() instanceof Mob mob))return; if(has(p,4)&&mob.m_6336_()==MobType.f_21642_&&mob.m_21188_()!=p)e.setCanceled(true); if(villageProtector(mob)&&disguised(p)&&mob.m_21188_()!=p&&!(mob instanceof NeutralMob n&&n.m_21674_(p)))e.setCanceled(true); }
    /**
     * Both the hurt player and a player causing the damage lose their peace count.
     */
    @SubscribeEvent public static void damage(LivingHurtEvent e){ if(e.getEntity() instanceof Player p&&VelvivexMod.active(p))VelvivexMod.state(p).m_128405_("peaceTicks",0); if(e.getSource().m_7639_() instanceof Player p&&VelvivexMod.active(p))VelvivexMod.state(p).m_128405_("peaceTicks",0); }
    /**
     * Swinging at any entity resets the count even when no damage follows.
     */
    @SubscribeEvent public static void attack(AttackEntityEvent e){ if(VelvivexMod.active(e.getEntity()))VelvivexMod.state(e.getEntity()).m_128405_("peaceTicks",0); }
    /**
     * Only when f_46443_ is false; undisguised active players get a cancelled villager interaction
     * with FAIL as the result.
     */
    @SubscribeEvent public static void trade(PlayerInteractEvent.EntityInteract e){ if(!e.getLevel().f_46443_&&e.getTarget() instanceof Villager&&VelvivexMod.active(e.getEntity())&&!disguised(e.getEntity())){e.setCanceled(true);e.setCancellationResult(InteractionResult.FAIL);}}
    // Apothic Attributes posts no dodge event; the dodge sound it plays at the target marks a dodge.
    @SubscribeEvent public static void dodge(PlayLevelSoundEvent.AtEntity e){ if(e.getSound()!=null&&e.getSound().m_203334_().m_11660_().toString().equals("attributeslib:dodge")&&e.getEntity() instanceof LivingEntity l)VoidReflexes.dodged(l); }
    /**
     * Dropping the timestamp means time spent offline is never credited to the sun or submersion
     * totals.
     */
    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e){LAST_SUN.remove(e.getEntity().m_20148_());VelvivexMod.state(e.getEntity()).m_128379_("ghostActive",false);VelvivexMod.state(e.getEntity()).m_128473_("stealthStart");}
}
