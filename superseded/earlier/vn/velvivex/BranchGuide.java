/*
 * Builds the text of the in-game guide for the two branch tabs. sections() takes a tab number and
 * returns a fixed-order list of titled sections. Most bodies are literal strings, chosen by
 * whether the tab is the Assassin one. A few values are read live instead: the server rules come
 * from EvolutionScreen.data, the Q cooldowns from EvolutionRules.qCooldown, and leap height,
 * distance and cooldown from LeapRules. Those figures therefore follow the rule methods rather
 * than being typed into the text.
 */
package vn.velvivex;

import java.util.List;

/** Documentation text for both branch tabs. */
final class BranchGuide {
    /**
     * One guide entry, holding a title and a body. Inside a body, paragraphs are separated by a
     * blank line ("\n\n"). Each call to sections() builds fresh records, and their order in the
     * list is the order they are written in below.
     */
    record Section(String title, String body) {}

    /**
     * Only tab 1 gets the Assassin wording; every other value, including 0, gets the Bruiser
     * wording. The raw tab is still passed on unchanged to the server-rules key,
     * EvolutionRules.qCooldown and LeapRules. For example, tab 2 reads the key "serverRules2" and
     * asks those methods about tab 2. Cooldowns are divided by 20 to turn ticks into seconds; with
     * integer operands the remainder is dropped, so 30 ticks would show as 1s.
     */
    static List<Section> sections(int tab) {
        // This single flag picks between the two wordings in every ternary below. The isolation
        // radius also comes from it: 3 blocks when the flag is set, 4 otherwise.
        boolean assassin = tab == 1;
        // List.of gives an unmodifiable list, so callers cannot reorder or add sections. Every
        // string is rebuilt on each call, which lets changed config or rule values show up the
        // next time the guide is built. The (int) casts on the leap height and distance cut off
        // the fraction toward zero, so a height of 4.9 displays as 4. The Q cooldown sentence
        // reads the cooldown twice, once for a non-isolated and once for an isolated target. Only
        // the Assassin text prints the second value.
        return List.of(
                new Section("Server rules", EvolutionScreen.data.m_128461_("serverRules" + tab)),
                new Section("Body & recovery", assassin
                        ? "16 HP / 8 hearts (Default: 12 HP). No extra branch armor or attack speed."
                        + "\n\nKill recovery: 8 HP over 8 seconds, 1 HP each second. Cooldown: 20 seconds from the kill. "
                        + "Does not stack or refresh. W healing is separate and instant."
                        + "\n\nAll damage numbers in this guide use HP: 2 HP = 1 heart. Armor and other defenses can reduce normal damage."
                        : "20 HP / 10 hearts before health upgrades (Default: 12 HP). +4 armor points and +10% base attack speed. "
                        + "Each health upgrade adds 4 maximum HP / 2 hearts."
                        + "\n\nKill recovery: 10 HP over 10 seconds, 1 HP each second. Cooldown: 15 seconds from the kill. "
                        + "Does not stack or refresh. W healing is separate and instant."
                        + "\n\nDamage numbers use HP: 2 HP = 1 heart. Normal damage is reduced by defenses."),
                new Section("Q - claws", assassin
                        ? "Reach: 6 blocks (Default: 5). Primary hit: 8 normal + 2 armor-bypassing damage; isolated: "
                        + "16 normal + 6 armor-bypassing damage. Add 1 damage per +10% movement-speed attribute above "
                        + "vanilla base, with no speed-bonus cap. Speed adds normal damage. An isolated hit from behind "
                        + "multiplies both damage portions by 1.25."
                        + "\n\nSplash within 1.5 blocks of the primary target: 50% of non-isolated Q: 4 normal + half "
                        + "the speed bonus + 1 armor-bypassing damage, with no isolation or rear bonus."
                        + "\n\nCooldown: " + EvolutionRules.qCooldown(tab, false) / 20 + "s, reduced to "
                        + EvolutionRules.qCooldown(tab, true) / 20 + "s when the primary target is isolated."
                        : "Reach: 5 blocks. Each victim takes 12 + 5% of ITS maximum HP. An isolated victim takes 16 + 10% "
                        + "of ITS maximum HP. Q ignores 20% of armor, with no separate armor-bypassing damage."
                        + "\n\nSplash radius: 1.5 blocks around the aimed target. Every victim receives its own full formula, "
                        + "based on its own maximum HP and isolation. No rear-hit bonus. Armor bypass does not bypass every "
                        + "other defense."
                        + "\n\nCooldown: " + EvolutionRules.qCooldown(tab, false) / 20 + "s."),
                new Section("Isolation & aiming", "A target is isolated only when no other living creature is within "
                        + (assassin ? 3 : 4) + " blocks. The caster, target itself, spectators and armor stands do not count. "
                        + "Passive animals DO count."
                        + "\n\nQ needs an aimed, valid target with no blocking terrain. Splash also needs line of sight. "
                        + "Purple outline and ring only mark the aimed isolated target within Q reach. They are visible only "
                        + "to you; the ring can be disabled in client config."
                        + "\n\nWeapon damage is not added to Q."),
                new Section("W - Void Spikes", assassin
                        ? "Two parallel spikes; each deals 6 + movement-speed bonus. Bonus: +1 damage per +10% movement-speed "
                        + "attribute, with no speed-bonus cap. Projectiles travel 25% faster than Default."
                        + "\n\nHits inflict Void Hindered (-20% movement speed) for 6s. First successful hit restores 4 HP / "
                        + "2 hearts, at most once per cast."
                        + "\n\nCooldown: 20s. Gravity increases after 60 blocks; spikes continue falling instead of vanishing. "
                        + "Embedded spikes drop if the supporting block breaks."
                        + "\n\nW rank 1: pierce entities. Rank 2: +2 armor-bypassing damage per hit. Every rank after 2 adds "
                        + "+2 normal damage."
                        : "Three larger spikes fan out at -16 / 0 / +16 degrees. Direct hit: 10 damage, ignoring 30% of armor. "
                        + "A hit blasts nearby enemies within 1 block for 4 normal damage."
                        + "\n\nA victim can be damaged only once per cast, across direct hits and blasts. Hits apply "
                        + "Slowness III for 6s. First successful direct hit restores 6 HP / 3 hearts, at most once per cast."
                        + "\n\nCooldown: 30s. Gravity increases after 40 blocks; embedded spikes drop if their supporting block breaks."),
                new Section("E - leap & wings", "Unlock Leap at 50 flight points, then evolve it in K. Launch from the ground. Approximate flat-ground leap: "
                        + (int) LeapRules.height(tab) + " blocks high and " + (int) LeapRules.distance(tab)
                        + " blocks forward. Cooldown: " + LeapRules.cooldown(tab) / 20 + "s."
                        + "\n\n" + (assassin
                        ? "Landing grants 3s of concealment, clears nearby mobs' targeting and gives +20% movement speed "
                        + "while landing concealment lasts. Kills reduce the remaining E cooldown by 5s."
                        : "Landing damages visible enemies within 4 blocks for 6 and applies Sundering I for 5s.")
                        + "\n\nThe E landing takes NO fall damage. Deploying wings cancels both landing protection and the "
                        + "landing reward; folding them does not restore either."
                        + "\n\nAt 1200 total flight points, evolve natural wings to glide and use fireworks. Elytra items remain forbidden."),
                new Section("Concealment & reveal", assassin
                        ? "Conceal at light level 9 or below, including in forests/jungles. Requires more than 6/20 food; "
                        + "E and dodge concealment ignore this food condition."
                        + "\n\nAttacking reveals you for 2s at light <=9, or 10s in brighter forest. Damage from another "
                        + "entity reveals you for 5s at light <=9, or 20s in brighter forest."
                        + "\n\nNight Hunter is OPTIONAL: when selected, +30% movement speed at light <=9. Landing's +20% "
                        + "speed does not stack with it."
                        + "\n\nGhost is a mild debuff: a cosmetic silhouette appears every 10s of origin concealment, "
                        + "visible to other players. It ends on reveal; invisibility potions alone do not trigger it."
                        : "Conceal at light level <=3, or <=5 in forests/jungles, with more than 6/20 food. Dodge concealment "
                        + "ignores this food condition. Attacking reveals you for 5s at light <=7, or 20s in brighter areas. "
                        + "Damage from another entity reveals you for 8s at light <=7, or 20s in brighter areas."
                        + "\n\nNight Hunter is OPTIONAL: when selected, +10% movement speed at light <=7 (Default: +20%)."
                        + "\n\nGhost is a mild debuff: a cosmetic silhouette appears every 10s of origin concealment, "
                        + "visible to other players. It ends on reveal; invisibility potions alone do not trigger it."),
                new Section("Equipment & adaptations", "Without Weapon Adaptation: held-item melee damage -25%; bows and crossbows blocked. "
                        + "Empty-hand attacks gain +1.5 damage. Selecting Weapon Adaptation reduces that penalty to -5% and "
                        + "permits bows/crossbows. Shields and Elytra items remain forbidden. While selected, dual-wield "
                        + "compatible Backhand Blades or Warglaives for a 5% chance per successful melee attack to trigger "
                        + "your current branch Q independently of its skill cooldown. Mixed variants work. Q and its splash "
                        + "cannot trigger this effect."
                        + "\n\nWithout Armor Adaptation: each armor piece above iron defense causes -20% base movement speed."
                        + "\n\nWith Armor Adaptation: "
                        + (assassin
                        ? "each above-iron piece still costs -20%; Featherweight reduces this to -5% per piece."
                        : "pieces up to diamond defense have no penalty. Above-diamond pieces cost -20% each; "
                        + "Featherweight removes that penalty.")
                        + "\n\nPassives must be unlocked AND selected. Up to 5 purchased points, 30 experience LEVELS each. "
                        + "They do not replace branch growth or wing upgrades. Full unlock requirements appear under Your upgrades."),
                new Section("Shared weaknesses", "Cannot sleep, but beds can set your respawn point. Exhaustion builds 50% faster. "
                        + "Meat-only diet unless Omnivore is selected. Night Vision is not free: unlock and select it."
                        + "\n\nDirect sunlight: 1 HP damage every 2s, Hunger I, Slowness I and Weakness I. A helmet blocks damage "
                        + "only. Sunlight Adaptation removes these penalties."
                        + "\n\nVillagers flee and refuse trade. Iron Golems and Guard Villagers are hostile. Selected Humanoid "
                        + "permits disguise after 30s without attacking or receiving any damage. Fall and fire damage reset this timer too."
                        + "\n\nOptional Void Reflexes adds 20% Apothic dodge chance but costs 2 maximum HP. Unlock it with 30 "
                        + "cats or foxes in total; each successful dodge has a 50% chance to grant 5s of concealment. Attacks "
                        + "or damage reveal it."
                        + "\n\nKill recovery and origin concealment remain innate; they do not consume passive slots."),
                new Section("Unlock & progress", assassin
                        ? "Earn 1500 Assassin points by hunting ranged enemies. Examples: bow Skeleton/Stray +2, Pillager +5, "
                        + "crossbow Piglin +8, Blaze +10, Witch/Guardian +15, Ghast +20, trident Drowned +30, Evoker +40, "
                        + "Illusioner +50, Elder Guardian +100, Wither +200. Player kills: +50."
                        + "\n\nAfter evolution, Assassin points also fuel W growth. Rank costs start at 1000 and increase "
                        + "by 50% each rank (rounded up)."
                        : "Earn 1600 Bruiser points by hunting melee enemies. Examples: Zombie +1, Spider +2, Wither Skeleton/"
                        + "Iron Golem +5, melee Piglin +8, Vindicator/Phantom +10, Enderman +12, Hoglin/Zoglin +20, "
                        + "Piglin Brute +30, Ravager +40, Warden +500. Player kills: +50."
                        + "\n\nAfter evolution, Bruiser points also fuel health growth. Rank costs start at 1000 and increase "
                        + "by 50% each rank (rounded up)."),
                new Section("Cocoons & resets", "Branch evolution, Leap, Wings and growth take 20s in a cocoon. Saving a new passive "
                        + "selection also takes 20s, with no meat cost; the old selection stays active until completion."
                        + "\n\nDeath inside a cocoon cancels the pending change and removes 25% of branch points and growth. "
                        + "Flight progression is retained."
                        + "\n\nTo change branch, use Reset first: 10 identical eligible meat items in the offhand and a 20s "
                        + "cocoon. Reset keeps all currently earned branch points and clears branch growth/ranks. Wings, "
                        + "passive selections, purchased points and passive unlock progress remain. There is no separate passive Reset button."));
    }
}
