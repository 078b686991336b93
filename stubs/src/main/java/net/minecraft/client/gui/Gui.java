// Stand-in for Minecraft's in-game Gui: the action-bar overlay message and its display time.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    protected final Minecraft f_92986_;
    /** Host-readable: the overlay (action bar) message, its remaining ticks and whether it cycles colours. */
    public Component hostOverlayMessage;
    public int hostOverlayTime;
    public boolean hostOverlayAnimated;

    public Gui(Minecraft minecraft) { this.f_92986_ = minecraft; }

    /** setOverlayMessage: shown for 60 ticks. */
    public void m_93063_(Component message, boolean animateColor) {
        hostOverlayMessage = message;
        hostOverlayTime = 60;
        hostOverlayAnimated = animateColor;
    }

    /** tick(paused): the overlay message times out. */
    public void m_193832_(boolean paused) {
        if (!paused && hostOverlayTime > 0 && --hostOverlayTime == 0) hostOverlayMessage = null;
    }
}
