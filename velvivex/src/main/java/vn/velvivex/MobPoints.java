/*
 * Awards assassin and bruiser evolution points when a player kills an entity. A projectile-impact
 * handler marks any living shooter with velvivexRanged, so unlisted mobs can later score as
 * ranged. award() matches the dead entity's registry id against special cases and the RANGED and
 * MELEE tables. It then applies the AUTO_POINTS switch and the CompatTags overrides. Finally it
 * adds the points to the player's state tag, adds the current branch's share to growth, and syncs.
 */
package vn.velvivex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "velvivex")
final class MobPoints {
    /**
     * Skeleton and stray appear in both tables, but award() scores them by held item before either
     * table is read.
     */
    private static final Map<String, Integer> RANGED = new HashMap<>();
    private static final Map<String, Integer> MELEE = new HashMap<>();
    static {
        // put() adds the minecraft namespace, so keys match the toString() of vanilla
        // ResourceLocations.
        put(RANGED, 2, "skeleton", "stray"); put(RANGED, 5, "pillager"); put(RANGED, 10, "blaze");
        put(RANGED, 15, "witch", "guardian"); put(RANGED, 20, "ghast"); put(RANGED, 40, "evoker");
        put(RANGED, 50, "illusioner"); put(RANGED, 100, "elder_guardian"); put(RANGED, 200, "wither");
        put(RANGED, 1, "llama", "trader_llama");
        put(MELEE, 1, "zombie", "husk", "zombie_villager", "drowned", "zombified_piglin", "bee");
        put(MELEE, 2, "spider", "cave_spider", "wolf", "skeleton", "stray");
        put(MELEE, 5, "wither_skeleton", "iron_golem"); put(MELEE, 8, "piglin");
        put(MELEE, 10, "vindicator", "phantom", "shulker", "panda", "dolphin");
        put(MELEE, 12, "enderman"); put(MELEE, 15, "polar_bear"); put(MELEE, 20, "hoglin", "zoglin");
        put(MELEE, 30, "piglin_brute"); put(MELEE, 40, "ravager"); put(MELEE, 500, "warden");
        put(MELEE, 0, "silverfish", "endermite", "magma_cube", "slime", "vex", "goat");
    }

    static void put(Map<String, Integer> map, int value, String... ids) {
        for (String id : ids) map.put("minecraft:" + id, value);
    }

    @SubscribeEvent
    public static void projectile(ProjectileImpactEvent event) {
        // Only server-side impacts set the mark. It is kept in the owner's persistent data, where
        // award() reads it when the owner dies.
        if (!event.getEntity().m_9236_().f_46443_ && event.getProjectile().m_19749_() instanceof LivingEntity owner)
            owner.getPersistentData().m_128379_("velvivexRanged", true);
    }

    static void award(ServerPlayer player, LivingEntity dead) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(dead.m_6095_());
        if (key == null) return;
        String id = key.toString();
        int assassin = 0, bruiser = 0;
        // The first matching case wins, so special cases must stay above the table lookups. A
        // player is worth 50 to both branches, while the ender dragon and snow golem are worth
        // nothing.
        if (dead instanceof Player) { assassin = 50; bruiser = 50; }
        else if (id.equals("minecraft:ender_dragon") || id.equals("minecraft:snow_golem")) { assassin = 0; bruiser = 0; }
        else if (id.equals("minecraft:shulker") || id.equals("minecraft:warden")) bruiser = MELEE.get(id);
        else if (id.equals("minecraft:piglin")) if (dead.m_21205_().m_41720_() instanceof CrossbowItem) assassin = 8; else bruiser = 8;
        else if (id.equals("minecraft:drowned")) if (dead.m_21205_().m_150930_(Items.f_42713_)) assassin = 30; else bruiser = 1;
        else if (id.equals("minecraft:skeleton") || id.equals("minecraft:stray"))
            if (dead.m_21205_().m_41720_() instanceof BowItem) assassin = 2; else bruiser = 2;
        else if (RANGED.containsKey(id)) assassin = RANGED.get(id);
        else if (MELEE.containsKey(id)) bruiser = MELEE.get(id);
        else if (dead.getPersistentData().m_128471_("velvivexRanged")) assassin = 2;
        else if (dead instanceof Enemy || dead instanceof NeutralMob) bruiser = 2;
        // With AUTO_POINTS off both scores drop to 0. The CompatTags.points calls below still run,
        // with 0 as the value passed in.
        if (!GameplayConfig.AUTO_POINTS.get()) { assassin = 0; bruiser = 0; }
        assassin = CompatTags.points(dead, "assassin", assassin);
        bruiser = CompatTags.points(dead, "bruiser", bruiser);
        CompoundTag n = VelvivexMod.state(player);
        int oldAssassin = n.m_128451_("assassinPoints");
        int oldBruiser = n.m_128451_("bruiserPoints");
        n.m_128405_("assassinPoints", EvolutionRules.add(oldAssassin, assassin));
        n.m_128405_("bruiserPoints", EvolutionRules.add(oldBruiser, bruiser));
        // growth receives only the points of the player's current branch, and only when a branch
        // exists.
        int branch = Evolution.branch(player);
        if (branch != 0) n.m_128405_("growth", EvolutionRules.add(n.m_128451_("growth"), branch == EvolutionRules.ASSASSIN ? assassin : bruiser));
        // The sync flag is true only for an unevolved player whose assassin or bruiser total
        // crosses its threshold on this kill. For example, a total going from just below
        // ASSASSIN_THRESHOLD to at or above it sets the flag.
        EvolutionNetwork.sync(player, branch == 0 && (oldAssassin < EvolutionRules.ASSASSIN_THRESHOLD && n.m_128451_("assassinPoints") >= EvolutionRules.ASSASSIN_THRESHOLD || oldBruiser < EvolutionRules.BRUISER_THRESHOLD && n.m_128451_("bruiserPoints") >= EvolutionRules.BRUISER_THRESHOLD));
    }
}
