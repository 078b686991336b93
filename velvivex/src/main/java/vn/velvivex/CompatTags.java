/*
 * Tag and config lookups for the velvivex namespace. Entity and item tags combine with config
 * overrides to answer gameplay questions: whether a mob counts for a passive, how many evolution
 * points it gives per category, whether a food may be eaten, and how a held item is classed. Point
 * resolution is handed to PointRules with the override, tag and fallback values gathered here.
 */
package vn.velvivex;


import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.registries.ForgeRegistries;

final class CompatTags {
    /**
     * The check is against the entity type's tag named velvivex:name.
     */
    static boolean entity(LivingEntity entity, String name) {
        return entity.m_6095_().m_204039_(TagKey.m_203882_(
                Registries.f_256939_, new ResourceLocation("velvivex", name)));
    }

    static boolean item(ItemStack stack, String name) {
        return stack.m_204117_(TagKey.m_203882_(
                Registries.f_256913_, new ResourceLocation("velvivex", name)));
    }

    /**
     * For passive "x", the tag "no_x" or the global no-progress tag blocks the passive. Otherwise
     * the tag "x" or the fallback grants it.
     */
    static boolean passive(LivingEntity entity, String passive, boolean fallback) {
        return !entity(entity, "no_passive_progress_mobs")
                && !entity(entity, "no_" + passive)
                && (entity(entity, passive) || fallback);
    }

    static int points(LivingEntity entity, String category, int fallback) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // An entity type with no registry key gives 0 points before any tag is read.
        if (id == null) return 0;
        // Any category other than "assassin" or "bruiser", including unknown strings, reads the
        // flight setting.
        var setting = category.equals("assassin") ? GameplayConfig.ASSASSIN_POINTS
                : category.equals("bruiser") ? GameplayConfig.BRUISER_POINTS
                : GameplayConfig.FLIGHT_POINTS;
        // && binds tighter than ||, so FlightEligibility exclusion only applies when the category
        // is "flight".
        boolean excluded = entity(entity, "no_evolution_point_mobs")
                || entity(entity, "no_" + category + "_point_mobs")
                || category.equals("flight") && FlightEligibility.excluded(entity);
        // For flight, a tagged mob's tag value is fixed at 1, while the other categories read
        // TAG_POINTS from config.
        return PointRules.resolve(excluded,
                GameplayConfig.override(setting.get(), id.toString()),
                entity(entity, category + "_point_mobs"),
                category.equals("flight") ? 1 : GameplayConfig.TAG_POINTS.get(), fallback);
    }

    static boolean foodAllowed(ItemStack stack, Player player) {
        FoodProperties food = stack.getFoodProperties(player);
        // Anything without food properties is never restricted here.
        if (food == null) return true;
        // The forbidden tag is checked before passive 3, so that passive cannot override it.
        if (item(stack, "forbidden_foods")) return false;
        if (Passives.has(player, 3)) return true;
        if (item(stack, "no_carnivore_foods")) return false;
        // Without passive 3, a food passes only through a carnivore or meat tag or its own
        // m_38746_ flag, and no_carnivore_foods is checked first.
        return item(stack, "carnivore_foods") || item(stack, "meat") || food.m_38746_();
    }

    static boolean ranged(ItemStack stack) {
        return stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || item(stack, "weapon_adaptation_ranged");
    }

    static boolean forbidden(ItemStack stack) {
        return stack.m_41720_() instanceof ShieldItem
                || NaturalWings.elytra(stack)
                || item(stack, "always_forbidden_items");
    }

    static boolean reverseGrip(ItemStack stack) {
        // An item that counts as forbidden never gets reverse grip, even if it carries the
        // reverse-grip tag.
        return !forbidden(stack) && item(stack, "reverse_grip_weapons");
    }
}
