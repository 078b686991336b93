// Stand-in for Minecraft's Packet: a message to a packet listener of type T.
package net.minecraft.network.protocol;

public interface Packet<T> {
    /** handle: the listener runs this packet. */
    void m_5797_(T listener);
}
