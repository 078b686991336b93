// Stand-in for Minecraft's MinecraftServer: the overworld and the nether, the players, and the server tick with its events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean pvp = true;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** isPvpAllowed, setPvpAllowed (server.properties pvp, on by default) */
    public boolean m_129799_() { return pvp; }
    public void m_129997_(boolean allowed) { pvp = allowed; }

    public List<ServerLevel> hostLevels() { return new ArrayList<>(levels.values()); }
    /** Host: the players on this server, in joining order. */
    public List<ServerPlayer> hostPlayers() { return new ArrayList<>(players); }
    /** Host: a player joins: it is put into its level (once) and into the player list. */
    public void hostAddPlayer(ServerPlayer p) {
        if (!players.contains(p)) players.add(p);
        p.m_9236_().m_7967_(p);
    }
    /** Host: a player leaves: out of the player list and out of its level. */
    public void hostRemovePlayer(ServerPlayer p) {
        players.remove(p);
        p.m_9236_().hostRemove(p);
    }

    /** Host: one server tick: ServerTickEvent START, each level's tick, each player's tick between PlayerTickEvent START and END, ServerTickEvent END. */
    public void hostTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : hostLevels()) level.hostTick();
        for (ServerPlayer p : hostPlayers()) {
            if (p.m_213877_()) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            p.hostTick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
