/*
 * Client-side evolution menu. accept stores the server's latest evolution tag in the static data
 * field, and every screen instance reads its numbers, flags and bitmasks from there. A key press,
 * polled each client tick, opens the menu while that data is active, and logout clears the data.
 * The screen is a set of pages selected by page: go switches page and rebuilds the widgets, init
 * lays out that page's buttons and records each button's enable check in gates, and updateButtons
 * re-runs those checks every tick and after each sync. Passive choices are edited locally in the
 * draft bitmask and are sent through EvolutionNetwork.save only when the save is confirmed, while
 * other actions send a numbered request.
 */
package vn.velvivex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge registers the static SubscribeEvent methods on the client event bus, so tick and logout
 * run even while no screen is open.
 */
@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class EvolutionScreen extends Screen {
    /**
     * Polled in tick to open the screen; the display name of its bound key is also inserted into
     * the sync notice in accept.
     */
    static final KeyMapping KEY =
            new KeyMapping("Void Evolution", 75, "For The Void");
    /**
     * Latest evolution tag from the server, shared by every screen instance. accept replaces the
     * whole tag instead of editing it, and logout swaps in an empty one, where each read in this
     * file yields 0 or false.
     */
    static CompoundTag data = new CompoundTag();
    /**
     * Current page: 0 branch cards, 1 branch guide, 2 adaptations, 3 save confirmation, 5 reset
     * confirmation, 6 upgrade guide. render draws any other value like page 5.
     */
    private int page;

    /**
     * A new instance starts on page 0, with branchChoice defaulting to Assassin.
     */
    EvolutionScreen() {
        super(Component.m_237113_("Void Evolution"));
    }

    /**
     * Applies a server sync. It swaps in the new tag, with null becoming an empty tag, and decides
     * whether to show a notice. It then mirrors passiveMask and branch into the tag returned by
     * VelvivexMod.state for the player, and refreshes an open screen so its labels and gates match
     * the new values.
     */
    static void accept(EvolutionNetwork.View view) {
        CompoundTag before = data;
        data = view.data() == null ? new CompoundTag() : view.data();
        Minecraft client = Minecraft.m_91087_();
        // Notify only when something new became available since the previous sync
        boolean unlockedNow = before.m_128471_("active") && ((
                data.m_128451_("unlocked") & ~before.m_128451_("unlocked")) != 0
 || (!Evolution.allowed(before, 5) && Evolution.allowed(data, 5)));
        // Example of the unlocked test: before 0b0101 and now 0b0111 give 0b0111 & ~0b0101 =
        // 0b0010, so a newly unlocked passive counts. The notice is skipped while this screen is
        // already showing, when there is no local player, or when the new data is not active.
        if ((view.open() || unlockedNow) && data.m_128471_("active")
                && client.f_91074_ != null && !(client.f_91080_ instanceof EvolutionScreen)) {
            client.f_91065_.m_93063_(Component.m_237113_(
                    "Void evolution updated - Press ").m_7220_(KEY.m_90863_())
                    .m_130946_(" to view"), false);
        }
        // Skipped when there is no local player, since there is no state tag to write into.
        if (client.f_91074_ != null) {
            VelvivexMod.state(client.f_91074_).m_128405_("passiveMask", data.m_128451_("passiveMask"));
            VelvivexMod.state(client.f_91074_).m_128405_("branch", data.m_128451_("branch"));
        }
        // Only an open screen is refreshed. Leaving the cocoon (count falling from positive to 0)
        // reloads the draft from the saved mask and jumps to page 2. A branch or eRank change
        // rebuilds the current page, because the page 2 button labels depend on both.
        if (client.f_91080_ instanceof EvolutionScreen screen) {
            if (before.m_128451_("cocoon") > 0 && data.m_128451_("cocoon") == 0) {
                screen.upgrades();
            } else if (before.m_128451_("branch") != data.m_128451_("branch")
                    || before.m_128451_("eRank") != data.m_128451_("eRank")) {
                screen.m_232761_();
            }
            // Gates read data, so they are re-checked against the new tag even when no rebuild
            // happened.
            screen.updateButtons();
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so each tick handles presses once.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft client = Minecraft.m_91087_();
        // Drains every queued press. The first one sets the current screen, so later presses in
        // the same tick are consumed without opening a second screen.
        while (KEY.m_90859_()) {
            if (client.f_91074_ != null && client.f_91080_ == null && data.m_128471_("active")) {
                client.m_91152_(new EvolutionScreen());
            }
        }
    }
    /**
     * Clears the synced tag and the seen markers so nothing carries over into the next connection.
     */
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { data = new CompoundTag(); seen.clear(); }

    /**
     * Per-instance state. branchChoice is the branch shown on page 1 or the action sent from page
     * 5. passiveChoice is the highlighted passive index, and draft is the unsaved passive bitmask.
     * left, top, pw and ph are the panel box set in init. The two scroll fields are pixel offsets,
     * upgradeChoice picks the page 6 guide text, and guidePage indexes guidePages.
     */
    private int branchChoice = EvolutionRules.ASSASSIN, passiveChoice, draft, left, top, pw, ph, infoScroll, upgradeChoice, upgradeScroll, guidePage;

    /**
     * One screenful of a guide section: its title and its already wrapped lines.
     */
    private record GuidePage(String title, List<FormattedCharSequence> lines) {}
    private final List<GuidePage> guidePages = new ArrayList<>();
    /**
     * Splits each guide section of the chosen branch into pages that fit the panel. With ph 330,
     * maxLines is (330 - 172) / 10 = 15, so a 32-line section becomes pages of 15, 15 and 2 lines,
     * and the last two get " (continued)". It relies on pw and ph, so it must run after init sets
     * them.
     */
    private void paginateGuide() {
        guidePages.clear();
        int maxLines = Math.max(1, (ph - 172) / 10);
        for (BranchGuide.Section section : BranchGuide.sections(branchChoice)) {
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(section.body()), pw - 42);
            for (int start = 0; start < lines.size(); start += maxLines) {
                guidePages.add(new GuidePage(section.title() + (start > 0 ? " (continued)" : ""),
                        List.copyOf(lines.subList(start, Math.min(lines.size(), start + maxLines)))));
            }
        }
        // Keeps guidePage valid after a resize changes the page count. With no pages the inner min
        // gives -1 and the outer max returns 0.
        guidePage = Math.max(0, Math.min(guidePage, guidePages.size() - 1));
    }
    /**
     * Clamped the same way as in paginateGuide. It calls updateButtons instead of rebuilding, so
     * the arrow gates see the new index without re-splitting the guide.
     */
    private void turnGuide(int delta) { guidePage = Math.max(0, Math.min(guidePages.size() - 1, guidePage + delta)); updateButtons(); }
    /**
     * Each button added in init, paired with its enable check. init clears it because a rebuild
     * discards the old buttons.
     */
    private final Map<Button, java.util.function.BooleanSupplier> gates = new LinkedHashMap<>();
    /**
     * Branch ids whose guide was opened during this connection. Being static, the ready marker on
     * page 0 stays hidden across closing and reopening the screen, until logout.
     */
    private static final Set<Integer> seen = new HashSet<>();
    /**
     * Icons indexed by passive number, used for the grid, the slot row and the confirmation list.
     * render reads indices 0 to PassiveRules.COUNT - 1.
     */
    private static final Item[] ICONS = {Items.f_42545_, Items.f_42591_, Items.f_42383_, Items.f_42410_,
            Items.f_42592_, Items.f_42473_, Items.f_42529_, Items.f_42648_,
            Items.f_42526_, Items.f_42747_, Items.f_42206_, Items.f_42584_};
    /**
     * Every page switch rebuilds the widgets, which runs init again for the new page.
     */
    private void go(int next) { page = next; m_232761_(); }
    /**
     * Discards unsaved draft edits by reloading the saved mask before showing page 2.
     */
    private void upgrades() { draft = data.m_128451_("passiveMask"); go(2); }
    /**
     * Adds the button to the screen and registers its enable gate. The red highlight check is
     * chosen from the label and the current page.
     */
    private Button button(String text, int x, int y, int w, int h, Runnable action, java.util.function.BooleanSupplier enabled) {
        FancyButton button = m_142416_(new FancyButton(x, y, w, h, text, action));
        // On the guide page the Evolve highlight shows only that points have reached the threshold
        // (1500 or 1600), separate from the enable gate passed in enabled.
        if (text.equals("Evolve") && page == 1) {
            button.red = () -> data.m_128451_(branchChoice == EvolutionRules.ASSASSIN ? "assassinPoints" : "bruiserPoints")
                    >= (branchChoice == EvolutionRules.ASSASSIN ? EvolutionRules.ASSASSIN_THRESHOLD : EvolutionRules.BRUISER_THRESHOLD);
        } else if (text.startsWith("Evolve")) {
            // On other pages, an Evolve label is highlighted exactly when its action is enabled.
            button.red = enabled;
        }
        gates.put(button, enabled); return button;
    }
    /**
     * Shorthand for a 20-pixel-high button that is always enabled.
     */
    private void button(String text, int x, int y, int w, Runnable action) { button(text, x, y, w, 20, action, () -> true); }
    /**
     * Actions need active data and no cocoon countdown running.
     */
    private boolean available() { return data.m_128471_("active") && data.m_128451_("cocoon") == 0; }
    /**
     * Adds Evolution.allowed for the numbered action, using the same numbers that are passed to
     * EvolutionNetwork.request.
     */
    private boolean can(int action) { return available() && Evolution.allowed(data, action); }
    /**
     * True only when there is a player whose offhand stack passes Evolution.meat and holds at
     * least RESET_MEAT items. Used to gate the reset confirmation.
     */
    private boolean meat() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && Evolution.meat(player.m_21206_()) && player.m_21206_().m_41613_() >= EvolutionRules.RESET_MEAT;
    }

    /**
     * Lays out the current page's buttons. It runs on open, on resize and after each go, and each
     * button's position must match what render draws for it.
     */
    @Override protected void m_7856_() {
        gates.clear();
        // The panel is at most 560 by 330 and keeps an 8-pixel margin per side on smaller windows.
        // For example, a 480-wide window gives pw 464 and left 8.
        pw = Math.min(560, this.f_96543_ - 16); ph = Math.min(330, this.f_96544_ - 16);
        left = (this.f_96543_ - pw) / 2; top = (this.f_96544_ - ph) / 2;
        // half splits the panel into two columns with 10-pixel outer margins and a 10-pixel gap.
        // With pw 560, half is 265: the left column spans left+10 to left+275, and the right
        // column starts at left+285.
        int actionY = top + ph - 28, half = (pw - 30) / 2;
        if (page == 0) {
            // The tall card buttons have empty labels because render paints the card art over them
            // after the widgets. Picking a card marks the branch seen and opens its guide at the
            // first page.
            button("", left + 10, top + 40, half, ph - 94, () -> { branchChoice = EvolutionRules.ASSASSIN; guidePage = 0; seen.add(EvolutionRules.ASSASSIN); go(1); }, () -> true);
            button("", left + 20 + half, top + 40, half, ph - 94, () -> { branchChoice = EvolutionRules.BRUISER; guidePage = 0; seen.add(EvolutionRules.BRUISER); go(1); }, () -> true);
            // Reset stores 6 in branchChoice, so Confirm on page 5 sends action 6 through the same
            // request path. The button is enabled only when that action is allowed.
            button("Reset", left + 10, actionY, half, 20, () -> { branchChoice = 6; go(5);}, () -> can(6));
            button("Your upgrades", left + 20 + half, actionY, half, this::upgrades);
        } else if (page == 1) {
            // Re-split on every rebuild, because the page size follows the current pw and ph.
            paginateGuide();
            button("<", left + 14, top + 35, 25, 18, () -> turnGuide(-1), () -> guidePage > 0);
            button(">", left + pw - 39, top + 35, 25, 18, () -> turnGuide(1), () -> guidePage < guidePages.size() - 1);
            // Three buttons in a row with 10-pixel margins and gaps.
            int third = (pw - 40) / 3;
            button("Branches", left + 10, actionY, third, () -> go(0));
            // Sends the branch id itself as the requested action.
            button("Evolve", left + pw - 10 - third, actionY, third, 20, () -> EvolutionNetwork.request(branchChoice),
                    () -> can(branchChoice));
            button("Upgrades", left + 20 + third, actionY, third, this::upgrades);
        } else if (page == 2) {
            // Each ? button opens page 6 scrolled to the top, with guide 0 from the left column
            // and guide 1 from the right.
            button("?", left + 10 + half - 16, top + 32, 16, 18, () -> { upgradeChoice = 0; upgradeScroll = 0; go(6); }, () -> true);
            button("?", left + pw - 26, top + 32, 16, 18, () -> { upgradeChoice = 1; upgradeScroll = 0; go(6); }, () -> true);
            // eRank 0 means the next step is Leap (action 3), otherwise Wings (action 4); the
            // label, request and gate all branch on it the same way. Action 5 grows the branch and
            // is labelled W for Assassin and Health otherwise.
            button(data.m_128451_("eRank") == 0 ? "Evolve Leap" : "Evolve Wings", left + 10, top + 56, half, 20,
                    () -> EvolutionNetwork.request(data.m_128451_("eRank") == 0 ? 3 : 4), () -> can(data.m_128451_("eRank") == 0 ? 3 : 4));
            button(data.m_128451_("branch") == EvolutionRules.ASSASSIN ? "Evolve W" : "Evolve Health", left + 20 + half, top + 56, half, 20,
                    () -> EvolutionNetwork.request(5), () -> can(5));
            // Same grid geometry as the render loop: 4 icons per row, 22-pixel cells when ph is
            // under 280 and 30-pixel cells otherwise, with 3-pixel gaps. At 30 pixels, passive 5
            // sits in column 1, row 1, at iconLeft + 33, iconTop + 33.
            int iconSize = ph < 280 ? 22 : 30; int iconLeft = left + 10; int iconTop = top + (ph < 280 ? 100 : 106);
            for (int i = 0; i < PassiveRules.COUNT; i++) {
                int index = i;
                int x = iconLeft + (i % 4) * (iconSize + 3), y = iconTop + (i / 4) * (iconSize + 3);
                // Choosing an icon resets the info scroll and rebuilds, so the Select or Remove
                // label follows the new choice.
                button("", x, y, iconSize, iconSize, () -> { passiveChoice = index; infoScroll = 0; m_232761_(); }, () -> true);
            }
            // Toggles passiveChoice in the draft. It is enabled only when that passive's unlocked
            // bit is set and it is either already drafted (removing) or the draft holds fewer
            // passives than passivePoints (adding).
            button((draft & (1 << passiveChoice)) != 0 ? "Remove" : "Select", left + 150, top + ph - 76, pw - 160, 20, () -> {
                // The sound pitch is higher when the passive was just added and lower when it was
                // removed.
                draft ^= 1 << passiveChoice; playChoice((draft & (1 << passiveChoice)) == 0); m_232761_();
            }, () -> available() && (data.m_128451_("unlocked") & (1 << passiveChoice)) != 0
                    && ((draft & (1 << passiveChoice)) != 0 || Integer.bitCount(draft) < data.m_128451_("passivePoints")));
            // One removal button per drafted passive, in ascending bit order, 25 pixels apart
            // along the slot row; render draws the matching icons at the same spacing. Clearing a
            // bit always plays the removal pitch.
            int slot = 0;
            for (int i = 0; i < PassiveRules.COUNT; i++) {
                if ((draft & (1 << i)) != 0) {
                    int index = i;
                    button("", left + 10 + slot++ * 25, top + ph - 52, 22, 20, () -> { draft &= ~(1 << index); playChoice(true); m_232761_(); }, this::available);
                }
            }
            // Buys a passive point through action 7. It is enabled while points are below
            // PassiveRules.MAX and the player's experience level is at least LEVEL_COST.
            button("+1 point (30 lv)", left + pw - 144, top + 80, 134, 20, () -> EvolutionNetwork.request(7),
                    () -> available() && data.m_128451_("passivePoints") < PassiveRules.MAX && f_96541_.f_91074_ != null
                    && f_96541_.f_91074_.f_36078_ >= PassiveRules.LEVEL_COST);
            button("Branches", left + 10, actionY, 95, () -> go(0));
            // Save only opens the confirmation page. It is enabled when the draft differs from the
            // saved mask and passes PassiveRules.validSelection.
            button("Save", left + pw - 105, actionY, 95, 20, () -> go(3), () -> available() && draft != data.m_128451_("passiveMask") && PassiveRules.validSelection(draft, data.m_128451_("passivePoints"), data.m_128451_("unlocked")));
        } else if (page == 3) {
            // Okay is the only place the draft is sent. Its gate repeats the validity check
            // because accept can change data while this page is open. Back keeps the draft, since
            // go never touches it.
            button("Okay", left + 10, actionY, half, 20, () -> { EvolutionNetwork.save(draft); go(2); }, () -> available() && PassiveRules.validSelection(draft, data.m_128451_("passivePoints"), data.m_128451_("unlocked")));
            button("Back", left + 20 + half, actionY, half, () -> go(2));
        } else if (page == 6) {
            button("Back to upgrades", left + 10, actionY, pw - 20, () -> go(2));
        } else if (page == 5) {
            // Sends action branchChoice, which is 6 when arriving from Reset. It needs the meat
            // stack in the offhand as well as the allowed check.
            button("Confirm", left + 10, actionY, half, 20, () -> { EvolutionNetwork.request(branchChoice); go(0); }, () -> can(branchChoice) && meat());
            button("Back", left + 20 + half, actionY, half, () -> go(0));
        }
        // Sets each new button's active state before the first frame is drawn.
        updateButtons();
    }

    /**
     * The second argument is the pitch and the third the volume.
     */
    static void playChoice(boolean removed) {
        Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(AbilitySounds.SELECT.get(), removed ? 0.75F : 1.15F, 0.85F));
    }
    /**
     * Writes each gate's current result into its button's active flag.
     */
    void updateButtons() { gates.forEach((button, gate) -> button.f_93623_ = gate.getAsBoolean()); }
    /**
     * Runs every tick so that gates depending on the player's level, offhand or synced data stay
     * current while the page is unchanged.
     */
    @Override public void m_86600_() { updateButtons(); }

    /**
     * Wraps value to width and draws at most lines rows, 10 pixels apart; rows beyond the limit
     * are dropped.
     */
    private void text(GuiGraphics g, String value, int x, int y, int width, int lines, int color) {
        List<FormattedCharSequence> rows = this.f_96547_.m_92923_(Component.m_237113_(value), width);
        for (int i = 0; i < rows.size() && i < lines; i++, y += 10) g.m_280648_(this.f_96547_, rows.get(i), x, y, color);
    }

    /**
     * Draws "label current / target" with a bar beneath it. The fill is current/target clamped to
     * 1, with target raised to at least 1 so it never divides by 0. Example: 750 of 1500 on a
     * 200-pixel bar fills 100 pixels, and 2000 of 1500 fills all 200.
     */
    private void progress(GuiGraphics g, String label, int current, int target, int x, int y, int width, int color) {
        g.m_280488_(this.f_96547_, label + " " + current + " / " + target, x, y, 0xe5d7ee);
        g.m_280509_(x - 1, y + 11, x + width + 1, y + 19, 0xff100b17);
        g.m_280509_(x, y + 12, x + width, y + 18, 0xff302538);
        int fill = (int) (width * Math.min(1D, current / Math.max(1D, target)));
        g.m_280509_(x, y + 12, x + fill, y + 18, color);
        g.m_280509_(x, y + 12, x + fill, y + 13, 0xffe1c5f4);
    }

    /**
     * Draws the panel and title, then the widgets via super, then the page content on top, so the
     * page 0 card art covers its empty-label buttons.
     */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        frame(g, left, top, pw, ph, 0xff29232f);
        g.m_280024_(left + 5, top + 5, left + pw - 5, top + 29, 0xff644079, 0xff302438);
        g.m_280509_(left + 8, top + 29, left + pw - 8, top + 30, 0xffaf87c8);
        // Any page not named here, in practice 5, gets the reset title.
        String title = page == 0 ? "Choose your Evolution" : page == 1 ? (branchChoice == EvolutionRules.ASSASSIN ? "Assassin" : "Bruiser")
                : page == 2 ? "Adaptations" : page == 3 ? "Save these adaptations?" : page == 6 ? "Upgrade guide" : "Reset evolution";
        g.m_280137_(this.f_96547_, title, this.f_96543_ / 2, top + 12, 0xf0e0ff);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        // A branch of 0 means none is chosen, as the page 1 and page 2 texts show.
        int half = (pw - 30) / 2; int branch = data.m_128451_("branch");
        if (page == 0) {
            // x steps one column of half + 10 for each branch id above 1, lining each card's art
            // up with its button.
            for (int b = EvolutionRules.ASSASSIN; b <= EvolutionRules.BRUISER; b++) {
                int x = left + 10 + (b - 1) * (half + 10);
                int points = data.m_128451_(b == EvolutionRules.ASSASSIN ? "assassinPoints" : "bruiserPoints"); int needed = b == EvolutionRules.ASSASSIN ? EvolutionRules.ASSASSIN_THRESHOLD : EvolutionRules.BRUISER_THRESHOLD;
                g.m_280024_(x + 3, top + 43, x + half - 3, top + ph - 57, b == EvolutionRules.ASSASSIN ? 0xff49315d : 0xff633830, 0xff251f2d);
                ResourceLocation texture = new ResourceLocation("velvivex", "textures/hud/" + (b == EvolutionRules.ASSASSIN ? "q" : "w") + ".png");
                // The 16-pixel texture is scaled 2x and shifted left by 16 so its 32-pixel image
                // is centred on the card. Push and pop keep the scale from leaking into later
                // draws.
                g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x + half / 2 - 16, top + 51, 0); g.m_280168_().m_85841_(2, 2, 1);
                g.m_280163_(texture, 0, 0, 0, 0, 16, 16, 16, 16); g.m_280168_().m_85849_();
                g.m_280137_(this.f_96547_, b == EvolutionRules.ASSASSIN ? "ASSASSIN" : "BRUISER", x + half / 2, top + 90, 0xf4d080);
                // The description's line limit grows with panel height but never drops below 2.
                text(g, b == EvolutionRules.ASSASSIN ? "Ambush isolated prey. Stronger strikes and evolving Void Spikes." : "Heavy spikes, crushing landings and permanent health growth.", x + 8, top + 107, half - 16, Math.max(2, (ph - 171) / 10), 0xe8dbed);
                // Marker for a branch that is ready but has not been opened yet
                if (points >= needed && !seen.contains(b)) g.m_280509_(x + half - 12, top + 46, x + half - 6, top + 52, 0xffff4949);
            }
        } else if (page == 1) {
            int points = data.m_128451_(branchChoice == EvolutionRules.ASSASSIN ? "assassinPoints" : "bruiserPoints"); int needed = branchChoice == EvolutionRules.ASSASSIN ? EvolutionRules.ASSASSIN_THRESHOLD : EvolutionRules.BRUISER_THRESHOLD;
            g.m_280137_(this.f_96547_, "Guide " + (guidePage + 1) + " / " + guidePages.size(), this.f_96543_ / 2, top + 40, 0xcdb4e5);
            frame(g, left + 12, top + 58, pw - 24, ph - 153, 0xff211b29);
            // Guards the empty case, where guidePage is 0 but there is no page to draw.
            if (!guidePages.isEmpty()) {
                GuidePage active = guidePages.get(guidePage); g.m_280488_(this.f_96547_, active.title(), left + 20, top + 63, 0xf4d080);
                int lineY = top + 77; for (FormattedCharSequence row : active.lines()) { g.m_280648_(this.f_96547_, row, left + 20, lineY, 0xe8dbed); lineY += 10; }
            }
            progress(g, "Progress", points, needed, left + 14, top + ph - 90, pw - 28, 0xffaf77d9);
            // Priority order: an already chosen branch blocks evolving first, then the threshold
            // decides between ready and keep hunting.
            text(g, branch != 0 ? "Reset your current branch first." : points >= needed ? "Ready: 20 seconds in a cocoon." : "Keep hunting to unlock this evolution.", left + 14, top + ph - 62, pw - 28, 2, 0xd9b0e9);
        } else if (page == 2) {
            // eNeed is the Leap or Wings threshold picked by eRank. bNeed is EvolutionRules.cost
            // of the current W or health rank, measured against growth.
            int eNeed = data.m_128451_("eRank") == 0 ? EvolutionRules.LEAP_THRESHOLD : EvolutionRules.WINGS_THRESHOLD; int bNeed = EvolutionRules.cost(data.m_128451_(branch == EvolutionRules.ASSASSIN ? "wRank" : "hpRank"));
            progress(g, data.m_128451_("eRank") == 0 ? "Leap" : "Wings", data.m_128451_("flightPoints"), eNeed, left + 10, top + 32, half - 20, 0xff8fbc80);
            if (branch != 0) progress(g, branch == EvolutionRules.ASSASSIN ? "W" : "Health", data.m_128451_("growth"), bNeed, left + 20 + half, top + 32, half - 20, 0xffaf77d9);
            else text(g, "Choose a branch", left + 20 + half, top + 34, half - 20, 1, 0xbbaac9);
            // Counts drafted passives against purchased points.
            g.m_280488_(this.f_96547_, Integer.bitCount(draft) + " / " + data.m_128451_("passivePoints") + " points (max 5)", left + 10, top + 86, 0xddc5ed);
            for (int i = 0; i < PassiveRules.COUNT; i++) {
                // Must match the icon button grid built in init, or clicks would land on the wrong
                // icon.
                int size = ph < 280 ? 22 : 30, x = left + 10 + (i % 4) * (size + 3), y = top + (ph < 280 ? 100 : 106) + (i / 4) * (size + 3);
                g.m_280480_(new ItemStack(ICONS[i]), x + (size - 16) / 2, y + 3);
                // Underline for drafted passives, followed by a gold outline built from four
                // 1-pixel edges for the chosen one.
                if ((draft & (1 << i)) != 0) g.m_280509_(x + 3, y + size - 4, x + size - 3, y + size - 1, 0xffbd83ed);
                if (i == passiveChoice) { g.m_280509_(x, y, x + size, y + 1, 0xfff4d080); g.m_280509_(x, y + size - 1, x + size, y + size, 0xfff4d080); g.m_280509_(x, y, x + 1, y + size, 0xfff4d080); g.m_280509_(x + size - 1, y, x + size, y + size, 0xfff4d080); }
                // A translucent overlay dims passives whose unlocked bit is clear.
                if ((data.m_128451_("unlocked") & (1 << i)) == 0) g.m_280509_(x + 2, y + 2, x + size - 2, y + size - 2, 0x88201926);
                // The hover tooltip wraps at 240 pixels, or narrower on small windows.
                if (mouseX >= x && mouseX < x + size && mouseY >= y && mouseY < y + size) g.m_280245_(this.f_96547_, this.f_96547_.m_92923_(Component.m_237113_(Passives.NAMES[i] + " — " + Passives.REQUIREMENTS[i]), Math.min(240, this.f_96543_ - 30)), mouseX, mouseY);
            }
            // Empty slot boxes are drawn only past the drafted count, and slots at or beyond
            // passivePoints also get an x. With 2 drafted and 3 points, slots from 2 on are boxed
            // and slots from 3 on are marked.
            for (int slot = Integer.bitCount(draft); slot < PassiveRules.MAX; slot++) { g.m_280509_(left + 10 + slot * 25, top + ph - 52, left + 32 + slot * 25, top + ph - 32, 0xff29212f); if (slot >= data.m_128451_("passivePoints")) g.m_280488_(this.f_96547_, "x", left + 17 + slot * 25, top + ph - 46, 0x88768f); }
            // Drafted icons fill the first slots in bit order, matching the removal buttons in
            // init.
            int drawn = 0; for (int i = 0; i < PassiveRules.COUNT; i++) if ((draft & (1 << i)) != 0) g.m_280480_(new ItemStack(ICONS[i]), left + 13 + drawn++ * 25, top + ph - 50);
            int dx = left + 150, dw = pw - 162, dy = top + 106, dh = ph - 186;
            frame(g, dx - 3, dy - 3, dw + 5, dh + 5, 0xff241b2d);
            // Passive 3 shows no counter, 10 converts sunMillis to seconds, and 8 shows guardian
            // and elder counts plus underwater seconds. All others read the counter named in
            // Passives.KEYS against Passives.GOALS.
            String proof = passiveChoice == 3 ? "Available" : passiveChoice == 10 ? (data.m_128454_("sunMillis") / 1000) + " / >1200 seconds" : passiveChoice == 8 ? data.m_128451_("guardians") + "/10 Guardians OR " + data.m_128451_("elders") + "/1 Elder; underwater " + data.m_128454_("submergedMillis") / 1000 + "/300s" : data.m_128451_(Passives.KEYS[passiveChoice]) + " / " + Passives.GOALS[passiveChoice];
            List<FormattedCharSequence> info = this.f_96547_.m_92923_(Component.m_237113_(Passives.NAMES[passiveChoice] + "\n\n" + Passives.DESCRIPTIONS[passiveChoice] + "\n\nUnlock: " + Passives.REQUIREMENTS[passiveChoice] + "\nProgress: " + proof), dw - 12);
            // The upper clamp happens here because mouse scrolling only clamps at 0. It also pulls
            // back an offset left over from a longer text.
            int maxScroll = Math.max(0, info.size() * 10 - dh); infoScroll = Math.max(0, Math.min(infoScroll, maxScroll));
            // The scissor clips text to the panel, leaving the rightmost 8 pixels for the
            // scrollbar.
            g.m_280588_(dx, dy, dx + dw - 8, dy + dh); int lineY = dy - infoScroll;
            // Only the first row, the passive name, is gold, because lineY equals its starting
            // value just once.
            for (FormattedCharSequence row : info) { g.m_280648_(this.f_96547_, row, dx + 2, lineY, lineY == dy - infoScroll ? 0xf4d080 : 0xddd0e5); lineY += 10; }
            g.m_280618_();
            // Thumb length shows the visible fraction, with a minimum of 8 pixels. dh 144 and
            // maxScroll 56 give 144*144/200 = 103, and the thumb travels the remaining 41 pixels
            // in proportion to infoScroll.
            if (maxScroll > 0) { g.m_280509_(dx + dw - 5, dy, dx + dw - 2, dy + dh, 0xff100c15); int thumb = Math.max(8, dh * dh / (dh + maxScroll)), thumbY = dy + (dh - thumb) * infoScroll / maxScroll; g.m_280509_(dx + dw - 5, thumbY, dx + dw - 2, thumbY + thumb, 0xffc798ee); }
        } else if (page == 6) {
            int vx = left + 16, vy = top + 40, vw = pw - 32, vh = ph - 78;
            frame(g, vx - 4, vy - 4, vw + 8, vh + 8, 0xff211b29);
            // The text comes from UpgradeGuide for the current data and the chosen upgradeChoice.
            List<FormattedCharSequence> guide = this.f_96547_.m_92923_(Component.m_237113_(UpgradeGuide.text(data, upgradeChoice)), vw - 12);
            // Same clamping and scissor scheme as the adaptation detail panel.
            int maxScroll = Math.max(0, guide.size() * 10 - vh); upgradeScroll = Math.max(0, Math.min(upgradeScroll, maxScroll));
            g.m_280588_(vx, vy, vx + vw - 8, vy + vh); int lineY = vy - upgradeScroll;
            for (FormattedCharSequence row : guide) { g.m_280648_(this.f_96547_, row, vx, lineY, 0xe8dbed); lineY += 10; }
            g.m_280618_();
            if (maxScroll > 0) { g.m_280509_(vx + vw - 4, vy, vx + vw - 1, vy + vh, 0xff100c15); int thumb = Math.max(8, vh * vh / (vh + maxScroll)), thumbY = vy + (vh - thumb) * upgradeScroll / maxScroll; g.m_280509_(vx + vw - 4, thumbY, vx + vw - 1, thumbY + thumb, 0xffc798ee); }
        } else if (page == 3) {
            text(g, "Enter a cocoon for 20 seconds. No meat cost.", left + 16, top + 33, pw - 32, 2, 0xd6b5ed); int row = top + 63;
            // Each drafted passive gets a 24-pixel row with its icon and name.
            for (int i = 0; i < PassiveRules.COUNT; i++) if ((draft & (1 << i)) != 0) { g.m_280480_(new ItemStack(ICONS[i]), left + 20, row - 3); g.m_280488_(this.f_96547_, Passives.NAMES[i], left + 44, row, 0xddc5ed); row += 24; }
            if (draft == 0) g.m_280488_(this.f_96547_, "No passives selected.", left + 20, row, 0xddc5ed);
        } else {
            // Reached for page 5 and any other unlisted page.
            text(g, "Return to Default and remove branch growth. Keep passive points and selections. Requires 10 identical eligible meat in your offhand and a 20-second cocoon.", left + 20, top + 50, pw - 40, 8, 0xddc5ed);
        }
        // Cocoon is counted in ticks; shown rounded up to whole seconds
        if (data.m_128451_("cocoon") > 0) g.m_280137_(this.f_96547_, "Metamorphosis: " + (data.m_128451_("cocoon") + 19) / 20 + "s", this.f_96543_ / 2, top + ph - 40, 0xe7bfff);
    }

    /**
     * Returning false keeps the game running while the screen is open, so ticks and syncs
     * continue.
     */
    @Override public boolean m_7043_() { return false; }

    /**
     * Each scroll unit moves 20 pixels, and upward scroll lowers the offset; render applies the
     * upper clamp. On page 1 each event turns exactly one guide page, whatever its size. Scrolls
     * outside the listed regions fall through to the default handling.
     */
    @Override public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        if (page == 6 && mouseX >= left + 12 && mouseX < left + pw - 12 && mouseY >= top + 36 && mouseY < top + ph - 34) { upgradeScroll = Math.max(0, upgradeScroll - (int) (scroll * 20)); return true; }
        if (page == 1 && mouseX >= left + 12 && mouseX < left + pw - 12 && mouseY >= top + 35 && mouseY < top + ph - 94 && scroll != 0) { turnGuide(scroll > 0 ? -1 : 1); return true; }
        if (page == 2 && mouseX >= left + 147 && mouseX < left + pw - 8 && mouseY >= top + 103 && mouseY < top + ph - 78) { infoScroll = Math.max(0, infoScroll - (int) (scroll * 20)); return true; }
        return super.m_6050_(mouseX, mouseY, scroll);
    }
    /**
     * Draws a bevel: a 2-pixel dark outer border, light top and left edges, dark bottom and right
     * edges, and the fill inset by 4 pixels.
     */
    private static void frame(GuiGraphics g, int x, int y, int w, int h, int fill) {
        g.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, 0xff100d14); g.m_280509_(x, y, x + w, y + h, 0xff77717e);
        g.m_280509_(x, y, x + w - 2, y + 2, 0xffe1dce7); g.m_280509_(x, y, x + 2, y + h - 2, 0xffe1dce7);
        g.m_280509_(x + w - 2, y + 2, x + w, y + h, 0xff39333f); g.m_280509_(x + 2, y + h - 2, x + w, y + h, 0xff39333f);
        g.m_280509_(x + 4, y + 4, x + w - 4, y + h - 4, fill);
    }

    /**
     * Button that draws its own bevelled frame, an optional red highlight and hover effects.
     */
    private static class FancyButton extends Button {
        /**
         * hovered remembers the previous frame's hover state so the hover sound plays only on
         * entry; red is the highlight check set by button().
         */
        private boolean hovered; java.util.function.BooleanSupplier red = () -> false;
        /**
         * The Runnable is wrapped as the press handler, with the default narration.
         */
        FancyButton(int x, int y, int w, int h, String text, Runnable action) { super(x, y, w, h, Component.m_237113_(text), b -> action.run(), Button.f_252438_); }
        @Override public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            // The fill colour shows inactive, hovered or normal, in that priority.
            frame(g, this.m_252754_(), this.m_252907_(), this.m_5711_(), this.m_93694_(), !this.f_93623_ ? 0xff302c35 : this.m_198029_() ? 0xff654775 : 0xff493d55);
            g.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, this.f_93623_ ? 0xf1e9f7 : 0x918798);
            // The overlay is translucent, so the label is drawn again on top to stay readable.
            if (red.getAsBoolean()) {
                g.m_280509_(this.m_252754_() + 2, this.m_252907_() + 2, this.m_252754_() + this.m_5711_() - 2, this.m_252907_() + this.m_93694_() - 2, this.f_93623_ ? 0xaaab233d : 0x665d2434);
                g.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.m_5711_() / 2, this.m_252907_() + (this.m_93694_() - 8) / 2, this.f_93623_ ? 0xffffff : 0xaaaaaa);
            }
            // Hover effects appear only on active buttons.
            if (this.f_93623_ && this.m_198029_()) {
                long time = Util.m_137550_(); int color = 0xffbf82ee;
                g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.m_5711_(), this.m_252907_() + 1, color);
                g.m_280509_(this.m_252754_(), this.m_252907_() + this.m_93694_() - 1, this.m_252754_() + this.m_5711_(), this.m_252907_() + this.m_93694_(), color);
                // Spark running along the top edge while hovered
                int spark = this.m_252754_() + 2 + (int) (time / 25 % Math.max(1, this.m_5711_() - 4));
                // The spark advances one pixel every 25 ms and wraps over width - 4. The max(1,
                // ...) avoids a modulo by zero on buttons 4 pixels wide or narrower.
                g.m_280509_(spark, this.m_252907_() - 1, spark + 2, this.m_252907_() + 3, 0xffeed2ff);
                // Quiet, high-pitched cue (pitch 1.8, volume 0.12), played once when the pointer
                // enters.
                if (!hovered) Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_144243_, 1.8F, 0.12F));
                hovered = true;
            } else hovered = false;
        }
    }
}
