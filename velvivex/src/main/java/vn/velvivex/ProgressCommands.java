/*
 * Registers the /velvivex command tree with three branches, each needing permission level 2.
 * "boost" adds an amount to one stored progress key, "unlock_passive" raises a passive's tracked
 * progress to at least its goal, and "reset_branch" starts Evolution.begin with 6 for players not
 * on branch 0. Each executor first passes valid(), then edits the player's state tag and calls
 * EvolutionNetwork.sync so the change reaches the client.
 */
package vn.velvivex;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Administrative test tools; players must still choose and press Save. */
final class ProgressCommands {
    /**
     * Array positions line up with Passives.KEYS and Passives.GOALS, and positions 8 and 10 get
     * special handling below, so reordering changes which passive each command unlocks.
     */
    static final String[] PASSIVES = {"night_vision", "night_hunter", "weapon_adaptation", "omnivore", "pheromones",
            "armor_adaptation", "large_lungs", "cricket_legs", "fins", "humanoid", "sunlight_adaptation", "void_reflexes"};

    static void register(CommandDispatcher<CommandSourceStack> d) {
        var root = Commands.m_82127_("velvivex");
        var boost = Commands.m_82127_("boost").requires(s -> s.m_6761_(2));
        String[] names = {"assassin", "bruiser", "flight", "growth", "passive_points"};
        // Matched to names by index: "passive_points" writes passivePoints.
        String[] keys = {"assassinPoints", "bruiserPoints", "flightPoints", "growth", "passivePoints"};
        for (int i = 0; i < names.length; i++) {
            // This per-iteration copy lets the lambda capture the key, since i changes.
            String key = keys[i];
            // integer(1) rejects amounts below 1 at parse time.
            boost.then(Commands.m_82127_(names[i]).then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                    .executes(c -> {
                var p = c.getSource().m_81375_();
                if (!valid(c.getSource(), p)) return 0;
                var tag = VelvivexMod.state(p);
                int total = EvolutionRules.add(tag.m_128451_(key), IntegerArgumentType.getInteger(c, "amount"));
                // Only passive points are capped, at PassiveRules.MAX; the other keys keep
                // whatever EvolutionRules.add returns.
                if (key.equals("passivePoints")) total = Math.min(PassiveRules.MAX, total);
                tag.m_128405_(key, total); EvolutionNetwork.sync(p, false);
                c.getSource().m_288197_(() -> Component.m_237113_("Progress increased. Open K to review and evolve."), false);
                return 1;
            })));
        }
        var unlock = Commands.m_82127_("unlock_passive")
                .requires(s -> s.m_6761_(2));
        for (int i = 0; i < PASSIVES.length; i++) {
            // Final copy of the index for the lambda to capture.
            final int passive = i;
            unlock.then(Commands.m_82127_(PASSIVES[i]).executes(c -> {
                var p = c.getSource().m_81375_(); if (!valid(c.getSource(), p)) return 0;
                var tag = VelvivexMod.state(p);
                // Each update uses Math.max, so existing progress above the target is never
                // lowered. Index 10 raises the long sunMillis to at least 1_200_001 instead of an
                // int key. An empty key skips the int update.
                if (passive == 10) tag.m_128356_("sunMillis", Math.max(tag.m_128454_("sunMillis"), 1_200_001L));
                else if (!Passives.KEYS[passive].isEmpty()) tag.m_128405_(Passives.KEYS[passive],
                        Math.max(tag.m_128451_(Passives.KEYS[passive]), Passives.GOALS[passive]));
                // Index 8 also raises submergedMillis to at least 300_000, on top of its key
                // update above.
                if (passive == 8) tag.m_128356_("submergedMillis", Math.max(tag.m_128454_("submergedMillis"), 300_000L));
                EvolutionNetwork.sync(p, false);
                c.getSource().m_288197_(() -> Component.m_237113_("Passive unlocked. Selection points and Save are still required."), false);
                return 1;
            }));
        }
        root.then(boost).then(unlock).then(Commands.m_82127_("reset_branch").requires(s -> s.m_6761_(2)).executes(c -> {
            var p = c.getSource().m_81375_(); if (!valid(c.getSource(), p)) return 0;
            // Branch 0 is refused with an error and returns 0, so no cocoon starts.
            if (Evolution.branch(p) == 0) { c.getSource().m_81352_(Component.m_237113_("Already in the default branch.")); return 0; }
            Evolution.begin(p, 6);
            c.getSource().m_288197_(() -> Component.m_237113_("Free branch reset started: 20-second cocoon. Earned branch points, wings and passives are kept; growth and branch upgrade ranks reset."), false);
            return 1;
        }));
        d.register(root);
    }

    /**
     * When any of the four player checks fails, sends the requirement message and returns false,
     * making the calling executor return 0. Otherwise runs Evolution.migrate before the caller
     * reads or writes state.
     */
    private static boolean valid(CommandSourceStack source, ServerPlayer p) {
        if (!VelvivexMod.active(p) || !p.m_6084_() || p.m_5833_() || Evolution.cocoon(p)) {
            source.m_81352_(Component.m_237113_("Requires a living Kha'Zix player outside a cocoon and spectator mode."));
            return false;
        }
        Evolution.migrate(p);
        return true;
    }
}
