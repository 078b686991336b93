// Stand-in for Minecraft's AbstractWidget: a GUI element with bounds, message, active/visible flags, hover and click.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private final int x, y, width, height;
    private final Component message;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    /** isHovered (set while rendering) */
    protected boolean f_93622_;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: records hover, then draws the widget when visible. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    public abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);

    /** onClick */
    public abstract void m_5716_(double mouseX, double mouseY);

    /** mouseClicked: a left click inside an active, visible widget clicks it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // No click sound here, unlike Minecraft, which plays one before onClick.
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** isMouseOver */
    public boolean m_5953_(double mouseX, double mouseY) {
        // Ignores active here; Minecraft's isMouseOver also requires it.
        return f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** getX */
    public int m_252754_() { return x; }
    /** getY */
    public int m_252907_() { return y; }
    /** getWidth */
    public int m_5711_() { return width; }
    /** getHeight */
    public int m_93694_() { return height; }
    /** isHoveredOrFocused (no keyboard focus in the host) */
    public boolean m_198029_() { return f_93622_; }
    /** getMessage */
    public Component m_6035_() { return message; }
}
