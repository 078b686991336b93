// Stand-in for Minecraft's Font: fixed-width glyphs (6 pixels a character, 9-pixel lines) and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;
    private static final int GLYPH = 6;

    /** width(String) */
    public int m_92895_(String text) { return text.codePointCount(0, text.length()) * GLYPH; }
    /** width(FormattedText) */
    public int m_92852_(Component text) { return m_92895_(text.getString()); }
    /** width(FormattedCharSequence) */
    public int m_92724_(FormattedCharSequence text) { return m_92895_(text.hostText()); }

    /** split: word-wraps to maxWidth; breaks at spaces (the space is dropped), at '\n', or inside a word too long for a line. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String s = text.getString();
        int start = 0;
        while (true) {
            int width = 0, lastSpace = -1, end = -1, next = -1;
            for (int i = start; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '\n') { end = i; next = i + 1; break; }
                if (c == ' ') lastSpace = i;
                width += GLYPH;
                if (width > maxWidth) {
                    if (lastSpace != -1) { end = lastSpace; next = lastSpace + 1; }
                    else { end = Math.max(i, start + 1); next = end; }
                    break;
                }
            }
            if (end == -1) { lines.add(FormattedCharSequence.hostOf(s.substring(start))); return lines; }
            lines.add(FormattedCharSequence.hostOf(s.substring(start, end)));
            start = next;
        }
    }
}
