// Stand-in for Minecraft's KeyMapping: a named key with a key code; presses queue clicks that consumeClick takes one at a time.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final String name, category;
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** getTranslatedKeyMessage: the key's display name ("K" for GLFW key 75). */
    public Component m_90863_() {
        String label;
        // Only letters, digits and Space are named here; Minecraft names every key.
        if (keyCode >= 65 && keyCode <= 90 || keyCode >= 48 && keyCode <= 57) label = String.valueOf((char) keyCode);
        else if (keyCode == 32) label = "Space";
        else label = "Key " + keyCode;
        return Component.m_237113_(label);
    }


    /** Host: the GLFW key code this mapping is bound to. */
    public int hostKeyCode() { return keyCode; }
    /** Host: a key press (KeyMapping.click): one more queued click. */
    public void hostClick() { clickCount++; }

    @Override public String toString() { return name + " (" + category + ", key " + keyCode + ")"; }
}
