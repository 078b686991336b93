// Stand-in for Forge's FakePlayer: a server player with no connection and no client; it takes no damage and does not tick.
package net.minecraftforge.common.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) { super(level.m_7654_(), level, name); }
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public boolean m_7099_(Player other) { return false; }
    @Override public void m_5661_(Component message, boolean actionBar) {}
    @Override public void m_8119_() {}
}
