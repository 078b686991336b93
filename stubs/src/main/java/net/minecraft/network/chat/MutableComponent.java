// Stand-in for Minecraft's MutableComponent: text plus its formatting and siblings, built by the mod's chained calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    /**
     * Formats only accumulate here; in Minecraft a later colour replaces an earlier one.
     */
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean translatable) { this.text = text; this.translatable = translatable; }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) { formats.add(format); return this; }
    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    /** append(String) */
    public MutableComponent m_130946_(String literal) { return m_7220_(Component.m_237113_(literal)); }

    /** Host: the formatting applied to this component (not its siblings). */
    public List<ChatFormatting> hostFormats() { return Collections.unmodifiableList(formats); }
    /** Host: whether the text is a translation key. */
    public boolean hostTranslatable() { return translatable; }
    /** Host: the appended parts. */
    public List<Component> hostSiblings() { return Collections.unmodifiableList(siblings); }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(text);
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public String toString() { return (translatable ? "translation{" : "literal{") + getString() + "}" + (formats.isEmpty() ? "" : formats); }
}
