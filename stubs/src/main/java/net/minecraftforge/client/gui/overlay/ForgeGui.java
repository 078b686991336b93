// Stand-in for Forge's ForgeGui: the in-game Gui with the left/right stack heights overlays build on.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    /** Heights already taken above the hotbar on the left (health, armor) and right (food, air). */
    public int leftHeight = 39, rightHeight = 39;

    public ForgeGui(Minecraft minecraft) { super(minecraft); }
}
