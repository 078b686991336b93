// Stand-in for Minecraft's Component: chat text (literal or translation key) with formatting and appended parts.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of this component and its siblings. */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }

    /** translatable: shown as its key (the host has no language files). */
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }
}
