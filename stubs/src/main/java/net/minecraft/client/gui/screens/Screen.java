// Stand-in for Minecraft's Screen: title, size, font, widgets; init on open, render, click, scroll, tick, close.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width, height */
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** init(Minecraft, width, height): sets the size and builds the widgets again. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_232761_();
    }

    /** init(): the screen adds its widgets here. */
    protected void m_7856_() {}

    /** rebuildWidgets */
    protected void m_232761_() {
        m_169413_();
        m_7856_();
    }

    /** clearWidgets */
    protected void m_169413_() { widgets.clear(); }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** children: the widgets in the order added. */
    public List<AbstractWidget> m_6702_() { return List.copyOf(widgets); }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(widgets)) widget.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** renderBackground: the dark in-world gradient. */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    /** mouseClicked: the first widget that takes the click. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets))
            if (widget.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }

    /** mouseScrolled: buttons take no scrolling, so a plain screen ignores the wheel. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }

    /** tick */
    public void m_86600_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** onClose: closes this screen. */
    public void m_7379_() { f_96541_.m_91152_(null); }
}
