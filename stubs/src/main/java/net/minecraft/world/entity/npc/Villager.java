// Stand-in for net.minecraft.world.entity.npc.Villager: the villager; right-clicking it starts trading with that player.
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private Player tradingPlayer;
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }
    public Player m_7962_() { return tradingPlayer; }
    public void m_7189_(Player player) { tradingPlayer = player; }
    /** mobInteract: a living villager not already trading starts trading with the player. */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Vanilla also refuses sleeping villagers, babies and empty offer lists.
        if (!m_6084_() || tradingPlayer != null && tradingPlayer != player) return InteractionResult.PASS;
        m_7189_(player);
        return InteractionResult.SUCCESS;
    }
}
