// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: how a synched value is copied to the client.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** The value the client gets; immutable values are shared. */
    default T m_7020_(T value) { return value; }
}
