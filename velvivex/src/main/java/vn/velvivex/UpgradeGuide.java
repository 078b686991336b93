/*
 * Builds guide page text from a player's state tag: page 0 covers flight progress and every other
 * page covers branch growth. Ranks, points and costs are read from the tag and from EvolutionRules
 * on each call, so the text always reflects current progress.
 */
package vn.velvivex;

import net.minecraft.nbt.CompoundTag;

final class UpgradeGuide {
    static String text(CompoundTag data, int page) {
        if (page == 0) {
            int rank = data.m_128451_("eRank");
            // eRank picks the next milestone: 0 names Leap, 1 names Natural Wings, and 2 or higher
            // reports both complete.
            return "E / NATURAL WINGS\n\nProgress: " + data.m_128451_("flightPoints") + " total flight points.\n\nEarn 1 point per qualifying flying creature. "
                    + "Examples: bats, chickens, bees, parrots, phantoms, blazes and ghasts. Modded flying mobs may qualify; the flight include/exclude configuration can adjust this.\n\n"
                    + (rank == 0 ? "Next: Leap at 50 total points. Launch from the ground; your branch determines its cooldown and landing reward."
                    : rank == 1 ? "Next: Natural Wings at 1200 total points. Unlock gliding and firework flight."
                    : "Natural Wings unlocked. Both flight milestones are complete.")
                    + "\n\nPoints are cumulative, not spent. Open this panel, reach the threshold, then press Evolve Leap / Evolve Wings. The transformation takes 20 seconds in a cocoon.\n\n"
                    + "E and wings do not consume passive slots. Deploying wings during E cancels its landing protection and reward.";
        }
        int branch = data.m_128451_("branch");
        // With no branch there is no rank or cost to show, so a fixed prompt is returned.
        if (branch == 0) return "BRANCH GROWTH\n\nChoose Assassin or Bruiser first. Assassin upgrades W; Bruiser upgrades maximum health.\n\nGrowth points are separate from passive slots and flight progression. See either branch's guide for its hunting targets.";
        boolean assassin = branch == EvolutionRules.ASSASSIN;
        // Assassin progress is tracked by wRank and Bruiser by hpRank; EvolutionRules.cost gives
        // the price of the next rank.
        String key = assassin ? "wRank" : "hpRank";
        int rank = data.m_128451_(key);
        int cost = EvolutionRules.cost(rank);
        // For Assassin, rank 0 describes piercing, rank 1 the bypass and higher ranks extra
        // damage. Bruiser health uses long arithmetic, so rank 2 reads "28 -> 32 HP".
        return (assassin ? "ASSASSIN W" : "BRUISER MAXIMUM HEALTH") + "\n\nCurrent rank: " + rank
                + "\nGrowth: " + data.m_128451_("growth") + " / " + cost + "\n\n"
                + "Earn growth while playing this branch. "
                + (assassin ? "Hunt ranged enemies: bow Skeleton +2, Pillager +5, Blaze +10, Guardian/Witch +15, Ghast +20, Evoker +40."
                : "Hunt melee enemies: Zombie +1, Spider +2, Iron Golem +5, Vindicator +10, Enderman +12, Ravager +40.")
                + "\n\nNext upgrade: " + (assassin ? rank == 0 ? "W spikes pierce entities." : rank == 1 ? "W gains +2 armor-bypassing damage per hit."
                : "W gains +2 additional normal damage per spike."
                : "+4 maximum HP (2 hearts). Branch health before other modifiers: " + (20L + 4L * rank) + " -> " + (24L + 4L * rank) + " HP.")
                + "\n\nPress " + (assassin ? "Evolve W" : "Evolve Health") + " when ready. "
                + "A 20-second cocoon completes the upgrade and spends " + cost + " growth points. The next price rises by 50%, rounded up.\n\n"
                + "These upgrades do not use experience levels or passive slots.";
    }
}
