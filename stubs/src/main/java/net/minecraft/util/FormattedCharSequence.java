// Stand-in for Minecraft's FormattedCharSequence: one line of text as the font split it.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** Host: the characters of this line. */
    String hostText();

    /** Host: a line holding this text. */
    static FormattedCharSequence hostOf(String text) { return () -> text; }
}
