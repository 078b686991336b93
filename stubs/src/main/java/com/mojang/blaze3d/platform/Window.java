// Stand-in for Mojang's Window: the game window's size and GUI scale (no real window is opened).
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Starts at a fixed 854 by 480 instead of the size of a real window.
     */
    private int width = 854, height = 480;
    private int guiScale = 2;

    /** getGuiScaledWidth */
    public int m_85445_() { return (int) Math.ceil(width / (double) guiScale); }
    /** getGuiScaledHeight */
    public int m_85446_() { return (int) Math.ceil(height / (double) guiScale); }

    /** Host: resizes the window (pixels) and sets the GUI scale. */
    public void hostResize(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = Math.max(1, guiScale);
    }
}
