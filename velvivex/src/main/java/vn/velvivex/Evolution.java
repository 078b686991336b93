/*
 * Drives evolution, keeping all progress in the tag returned by VelvivexMod.state. request checks
 * an action through allowed, charges reset meat when needed and calls begin, which stores the
 * pending action, a cocoon countdown and the player's position and dimension. tick pins the player
 * in place, shows effects and counts the cocoon down, calling complete at zero. complete applies
 * the action's result and clears the cocoon via cancel. Leaving the dimension cancels the cocoon;
 * dying during it also cuts points by a quarter.
 */
package vn.velvivex;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class Evolution {
    public static int branch(Player player) {
        return VelvivexMod.state(player).m_128451_("branch");
    }

    public static boolean cocoon(Player player) {
        return VelvivexMod.state(player).m_128451_("cocoon") > 0;
    }

    /**
     * Runs once per save: when evolutionSave is unset, 100 or more flightPoints grant eRank 1, and
     * the flag is then set. request and tick both call this before reading state.
     */
    static void migrate(Player player) {
        CompoundTag data = VelvivexMod.state(player);
        if (!data.m_128471_("evolutionSave")) {
            if (data.m_128451_("flightPoints") >= 100) data.m_128405_("eRank", 1);
            data.m_128379_("evolutionSave", true);
        }
    }

    /**
     * The no_reset_meat tag always excludes. The reset_meat tag accepts an item from any
     * namespace. Otherwise only minecraft-namespace items qualify, and only the one listed item or
     * food whose properties pass m_38746_.
     */
    static boolean meat(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        FoodProperties food = stack.m_41720_().m_41473_();
        return !CompatTags.item(stack, "no_reset_meat") && (CompatTags.item(stack, "reset_meat")
                || id != null && id.m_135827_().equals("minecraft")
                && (stack.m_150930_(Items.f_42583_) || food != null && food.m_38746_()));
    }

    /**
     * A cocoon blocks every action. Actions 1 and 2 need no branch yet and enough points; 3 needs
     * eRank 0 and 50 flight points; 4 needs eRank 1 and 1200; 5 needs growth at least the cost of
     * the branch's rank, so 1000 at rank 0; 6 needs a branch. Every other value returns false.
     */
    public static boolean allowed(CompoundTag data, int action) {
        if (data.m_128451_("cocoon") > 0) return false;
        int branch = data.m_128451_("branch");
        return switch (action) {
            case 1 -> branch == 0 && data.m_128451_("assassinPoints") >= EvolutionRules.ASSASSIN_THRESHOLD;
            case 2 -> branch == 0 && data.m_128451_("bruiserPoints") >= EvolutionRules.BRUISER_THRESHOLD;
            case 3 -> data.m_128451_("eRank") == 0 && data.m_128451_("flightPoints") >= EvolutionRules.LEAP_THRESHOLD;
            case 4 -> EvolutionRules.wingsAvailable(data.m_128451_("eRank"), data.m_128451_("flightPoints"));
            case 5 -> branch != 0 && data.m_128451_("growth") >= EvolutionRules.cost(
                    data.m_128451_(branch == EvolutionRules.ASSASSIN ? "wRank" : "hpRank"));
            case 6 -> branch != 0;
            default -> false;
        };
    }

    /**
     * migrate runs first so allowed sees upgraded data. Meat is taken only after allowed passes
     * and before the cocoon starts.
     */
    static void request(ServerPlayer player, int action) {
        migrate(player);
        CompoundTag data = VelvivexMod.state(player);
        if (!VelvivexMod.active(player) || !player.m_6084_() || player.m_5833_() || !allowed(data, action)) return;
        if (action == 6) {
            ItemStack off = player.m_21206_();
            // Fewer than 10 items in the stack, or a stack that fails meat, only sends the
            // message; nothing is consumed.
            if (off.m_41613_() < EvolutionRules.RESET_MEAT || !meat(off)) {
                player.m_5661_(Component.m_237113_(
                        "Hold 10 identical eligible meat items in your offhand (raw, cooked or rotten flesh)."), false);
                return;
            }
            off.m_41774_(EvolutionRules.RESET_MEAT);
        }
        // Both point totals are frozen at request time; complete copies them into snapshotA and
        // snapshotB.
        if (action == EvolutionRules.ASSASSIN || action == EvolutionRules.BRUISER) {
            data.m_128405_("pendingA", data.m_128451_("assassinPoints"));
            data.m_128405_("pendingB", data.m_128451_("bruiserPoints"));
        }
        begin(player, action);
    }

    /**
     * The stored coordinates and dimension are what tick pins the player to and checks against.
     */
    static void begin(ServerPlayer player, int action) {
        CompoundTag data = VelvivexMod.state(player);
        data.m_128405_("pending", action);
        data.m_128405_("cocoon", EvolutionRules.COCOON_TICKS);
        data.m_128347_("cocoonX", player.m_20185_());
        data.m_128347_("cocoonY", player.m_20186_());
        data.m_128347_("cocoonZ", player.m_20189_());
        data.m_128359_("cocoonDimension", player.m_9236_().m_46472_().m_135782_().toString());
        data.m_128379_("leaping", false);
        player.m_36321_();
        VelvivexMod.reveal(player, true);
        sound(player, SoundEvents.f_12392_, 0.6f, 0.6f);
        EvolutionNetwork.sync(player, false);
    }

    static void sound(Player player, SoundEvent sound, float volume, float pitch) {
        player.m_9236_().m_5594_(null, player.m_20183_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    static void tick(ServerPlayer player) {
        migrate(player);
        CompoundTag data = VelvivexMod.state(player);
        // Clamps a stored counter above 400 back down to 400.
        if (data.m_128451_("cocoon") > EvolutionRules.COCOON_TICKS) data.m_128405_("cocoon", EvolutionRules.COCOON_TICKS);
        // Dead players skip both the countdown and the sync for this tick.
        if (!player.m_6084_()) return;
        if (cocoon(player)) {
            // In another dimension the cocoon is cancelled without completing and without the
            // death penalty.
            if (!data.m_128461_("cocoonDimension").equals(player.m_9236_().m_46472_().m_135782_().toString())) {
                cancel(data);
                return;
            }
            // Each tick resets position to the stored point and velocity to zero.
            player.m_6021_(data.m_128459_("cocoonX"), data.m_128459_("cocoonY"), data.m_128459_("cocoonZ"));
            player.m_20256_(Vec3.f_82478_);
            player.f_19864_ = true;
            player.m_5810_();
            player.m_36321_();
            for (MobEffect effect : new MobEffect[] {
                MobEffects.f_19610_, MobEffects.f_216964_, MobEffects.f_19613_ }) {
                // Effects last 10 ticks and are reapplied every tick; the third one gets amplifier
                // 9, the others 0.
                player.m_7292_(new MobEffectInstance(effect, 10, effect == MobEffects.f_19613_ ? 9 : 0, false, false));
            }
            // Starting from 400, left reaches 0 on the 400th cocoon tick, and complete runs on
            // that same tick.
            int left = data.m_128451_("cocoon") - 1;
            data.m_128405_("cocoon", left);
            // Every 8th tick, two particles at a random angle near head height.
            if (left % 8 == 0) {
                double angle = player.m_217043_().m_188500_() * Math.PI * 2;
                player.m_284548_().m_8767_(VoidParticles.ICHOR.get(), player.m_20185_() + Math.cos(angle) * 0.18,
                        player.m_20186_() + 2.22, player.m_20189_() + Math.sin(angle) * 0.18, 0,
                        Math.cos(angle) * 0.035, 0.12, Math.sin(angle) * 0.035, 1);
                player.m_284548_().m_8767_(ParticleTypes.f_123786_, player.m_20185_() + Math.cos(angle) * 0.43,
                        player.m_20186_() + 2.12, player.m_20189_() + Math.sin(angle) * 0.43, 1, 0, 0, 0, 0);
            }
            if (left % 5 == 0) {
                // The angle follows the counter, so the ring turns steadily: left 395 gives 146.15
                // radians.
                double angle = left * 0.37;
                player.m_284548_().m_8767_(ParticleTypes.f_123757_, player.m_20185_() + Math.cos(angle) * 0.65,
                        player.m_20186_() + 0.12, player.m_20189_() + Math.sin(angle) * 0.65, 2, 0.08, 0.06, 0.08, 0);
                player.m_284548_().m_8767_(ParticleTypes.f_123760_, player.m_20185_() + Math.cos(angle) * 0.55,
                        player.m_20186_() + 1.6, player.m_20189_() + Math.sin(angle) * 0.55, 1, 0.08, 0.25, 0.08, 0.01);
            }
            // Every 20th tick plays a sound and passes each Enemy mob within 64 blocks that passes
            // m_142582_ against the player to DetectionRange.touch.
            if (left % 20 == 0) {
                sound(player, SoundEvents.f_215762_, 0.4f, 1f);
                player.m_284548_().m_8767_(ParticleTypes.f_123760_, player.m_20185_(),
                        player.m_20186_() + 1, player.m_20189_(), 4, 0.5, 0.7, 0.5, 0.01);
                for (Mob mob : player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(64),
                        mob -> mob instanceof Enemy && mob.m_142582_(player) && mob.m_20280_(player) <= 64 * 64)) {
                    DetectionRange.touch(mob);
                }
            }
            if (left == 0) complete(player);
        }
        // Syncs when f_19797_ is a multiple of 5, whether or not a cocoon is running.
        if (player.f_19797_ % 5 == 0) EvolutionNetwork.sync(player, false);
    }

    /**
     * Actions 1 and 2 set the branch and reset growth; 3 and 4 set eRank to 1 and 2; 5 pays the
     * rank cost and raises the rank; 6 clears branch and progress; 8 applies pendingPassives only
     * if PassiveRules.validSelection accepts it. Attributes are then recomputed and the screen
     * synced with open true.
     */
    static void complete(ServerPlayer player) {
        CompoundTag data = VelvivexMod.state(player);
        int action = data.m_128451_("pending");
        if (action == EvolutionRules.ASSASSIN || action == EvolutionRules.BRUISER) {
            data.m_128405_("branch", action);
            data.m_128405_("snapshotA", data.m_128451_("pendingA"));
            data.m_128405_("snapshotB", data.m_128451_("pendingB"));
            data.m_128405_("growth", 0);
        } else if (action == 3 || action == 4) {
            data.m_128405_("eRank", action - 2);
        } else if (action == 5) {
            String key = branch(player) == EvolutionRules.ASSASSIN ? "wRank" : "hpRank";
            int rank = data.m_128451_(key);
            // Growth may change during the cocoon, so it is clamped at 0: growth 1500 with cost
            // 1000 leaves 500. The rank is capped at 100000.
            data.m_128405_("growth", Math.max(0, data.m_128451_("growth") - EvolutionRules.cost(rank)));
            data.m_128405_(key, Math.min(100000, rank + 1));
        } else if (action == 6) {
            data.m_128405_("branch", 0);
            data.m_128405_("growth", 0);
            data.m_128405_("wRank", 0);
            data.m_128405_("hpRank", 0);
        }
        if (action == 8 && PassiveRules.validSelection(data.m_128451_("pendingPassives"),
                data.m_128451_("passivePoints"), Passives.unlocked(data))) {
            data.m_128405_("passiveMask", data.m_128451_("pendingPassives"));
        }
        cancel(data);
        BranchPowers.attributes(player);
        sound(player, AbilitySounds.EVOLVE.get(), 1f, 1f);
        EvolutionNetwork.sync(player, true);
    }

    /**
     * Leaves pendingA, pendingB and the stored position alone; begin overwrites them the next
     * time.
     */
    static void cancel(CompoundTag data) {
        data.m_128405_("cocoon", 0);
        data.m_128405_("pending", 0);
        data.m_128473_("pendingPassives");
    }

    /**
     * Applies only while cocooned: each of the three values drops to three quarters, so 1000
     * becomes 750.
     */
    static void died(Player player) {
        CompoundTag data = VelvivexMod.state(player);
        if (cocoon(player)) {
            for (String key : new String[] {"assassinPoints", "bruiserPoints", "growth"}) {
                data.m_128405_(key, EvolutionRules.afterDeath(data.m_128451_(key)));
            }
            cancel(data);
        }
    }
}
