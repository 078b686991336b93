// Stand-in for Minecraft's ClientGamePacketListener: the client side that receives game packets (here: spawned entities).
package net.minecraft.network.protocol.game;

import net.minecraftforge.network.NetworkHooks;

public interface ClientGamePacketListener {
    /** Host: a spawn packet of a mod entity reached the client. */
    void hostSpawn(NetworkHooks.SpawnEntity packet);
}
