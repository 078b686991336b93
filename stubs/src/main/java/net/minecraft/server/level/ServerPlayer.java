// Stand-in for net.minecraft.server.level.ServerPlayer: the server body of a player, its actions as the game runs them, respawn and change of level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    /** Host: the net.minecraft.client.Minecraft of this player, or null (no client of its own). */
    public Object hostClient;

    /** Host constructor: a player of this name in the level. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) { super(level, name); f_8924_ = server; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public MinecraftServer m_20194_() { return f_8924_; }
    /** canHarmPlayer: never while the server forbids pvp, else as Player (teams). */
    @Override public boolean m_7099_(Player other) { return f_8924_.m_129799_() && super.m_7099_(other); }

    /** teleportTo(level, x, y, z, yRot, xRot): moves into another level when it differs. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) { m_9236_().hostRemove(this); hostSetLevel(level); level.m_7967_(this); }
        m_146922_(yRot); m_146926_(xRot);
        m_20248_(x, y, z);
        f_19789_ = 0;
    }

    // player actions, as the server runs them on the player's packets
    /** Host: attack an entity (AttackEntityEvent inside attack). */
    public void hostAttack(Entity target) { if (!m_5833_()) m_5706_(target); }

    /** Host: right-click with the item in hand: RightClickItem, then the item's use, which starts using food, bows, crossbows and shields (LivingEntityUseItemEvent.Start). */
    public InteractionResult hostUseItem(InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        FoodProperties food = stack.getFoodProperties(this);
        int duration;
        if (food != null) { if (!m_36391_(food.m_38747_())) return InteractionResult.FAIL; duration = food.m_38748_() ? 16 : 32; }
        else if (stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem || stack.m_41720_() instanceof ShieldItem) duration = 72000;
        else return InteractionResult.PASS;
        // Crossbows get 72000 ticks here, and bows start with no arrows; the game gives a crossbow
        // its charge time plus 3, and fails a bow without ammo outside creative.
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, duration);
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return InteractionResult.PASS;
        f_20935_ = stack;
        f_20936_ = start.getDuration();
        return InteractionResult.CONSUME;
    }

    /** Host: right-click an entity: EntityInteract, then the entity's own interaction. */
    public InteractionResult hostInteract(Entity target, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, hand, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return target.m_6096_(this, hand);
    }

    /** Host: right-click a block: RightClickBlock, then the held item's use. */
    public InteractionResult hostRightClickBlock(BlockPos pos, InteractionHand hand) {
        if (m_5833_()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return m_21120_(hand).m_41619_() ? InteractionResult.PASS : hostUseItem(hand);
    }

    /** Host: break a block (BlockEvent.BreakEvent first); spectators and adventure players cannot. */
    public boolean hostBreakBlock(BlockPos pos) {
        if (m_5833_() || hostGameMode().equals("adventure")) return false;
        return m_284548_().hostBreakBlock(this, pos);
    }

    /** Host: the player leaves the game: PlayerLoggedOutEvent, then out of the server and its level. */
    public void hostLogOut() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this));
        f_8924_.hostRemovePlayer(this);
        m_142687_(RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /**
     * Host: respawn as the game does (after death, or back from the End when wasDeath is false): a new body with the same
     * id and UUID at the overworld spawn replaces this one and gets what its origin's powers put on the body; restoreFrom
     * copies what vanilla keeps and posts PlayerEvent.Clone; then PlayerRespawnEvent.
     */
    public ServerPlayer hostRespawn(boolean wasDeath) {
        ServerLevel level = f_8924_.m_129783_();
        ServerPlayer fresh = new ServerPlayer(f_8924_, level, hostPlayerName());
        fresh.m_20234_(m_19879_());
        fresh.hostClient = hostClient;
        io.github.apace100.apoli.component.PowerHolderComponent.hostApply(fresh);
        fresh.m_9015_(this, !wasDeath);
        // Always 0.5, 0, 0.5; the game respawns at the bed or anchor, else at the level's spawn.
        fresh.m_20248_(0.5, 0, 0.5);
        f_8924_.hostRemovePlayer(this);
        m_142687_(RemovalReason.DISCARDED);
        f_8924_.hostAddPlayer(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, !wasDeath));
        return fresh;
    }

    /** restoreFrom: everything when keepEverything (return from the End), otherwise only the game mode (keepInventory off); then PlayerEvent.Clone. */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        hostSetGameMode(old.hostGameMode());
        // The ender chest is not carried over; the game copies it on every respawn.
        if (keepEverything) {
            m_150109_().f_35977_ = old.m_150109_().f_35977_;
            for (int i = 0; i < 36; i++) m_150109_().f_35974_.set(i, old.m_150109_().f_35974_.get(i));
            for (int i = 0; i < 4; i++) m_150109_().f_35975_.set(i, old.m_150109_().f_35975_.get(i));
            m_150109_().f_35976_.set(0, old.m_150109_().f_35976_.get(0));
            m_21153_(old.m_21223_());
            f_36097_ = old.f_36097_;
            f_36078_ = old.f_36078_; f_36079_ = old.f_36079_; f_36080_ = old.f_36080_;
            m_20301_(old.m_20146_());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }
}
