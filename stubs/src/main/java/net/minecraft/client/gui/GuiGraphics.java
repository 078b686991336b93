// Stand-in for Minecraft's GuiGraphics: records every GUI draw call (fills, blits, strings, items, tooltips) in screen coordinates.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector4f;

public class GuiGraphics {
    /**
     * One recorded draw: op is fill, gradient, blit, text, item or tooltip; the corners are after the pose
     * transform; color2 is the gradient's end colour; what is the texture or item stack; tint the setColor
     * state; scissor the active clip rectangle (null when none).
     */
    public record Drawn(String op, float x1, float y1, float x2, float y2, int color, int color2, String text,
                        Object what, float[] tint, int[] scissor) {}

    /** Host: every draw call, in order. */
    public final List<Drawn> hostDrawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final float[] tint = {1, 1, 1, 1};

    public GuiGraphics(Minecraft minecraft) {}

    private void record(String op, float x1, float y1, float x2, float y2, int color, int color2, String text, Object what) {
        Vector4f a = pose.m_85850_().m_252922_().transform(new Vector4f(x1, y1, 0, 1));
        Vector4f b = pose.m_85850_().m_252922_().transform(new Vector4f(x2, y2, 0, 1));
        hostDrawn.add(new Drawn(op, a.x(), a.y(), b.x(), b.y(), color, color2, text, what, tint.clone(), scissors.peekLast()));
    }

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { record("fill", x1, y1, x2, y2, color, color, null, null); }
    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { record("gradient", x1, y1, x2, y2, colorFrom, colorTo, null, null); }

    /** setColor: the tint applied to later blits. */
    public void m_280246_(float r, float g, float b, float a) { tint[0] = r; tint[1] = g; tint[2] = b; tint[3] = a; }

    /** blit(texture, x, y, u, v, width, height) from a 256x256 texture */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        record("blit", x, y, x + width, y + height, 0, 0, u + "," + v, texture);
    }
    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", x, y, x + width, y + height, 0, 0, u + "," + v, texture);
    }

    /** drawString(Font, String, x, y, color): returns the end x as vanilla (shadow included). */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        record("text", x, y, x + font.m_92895_(text), y + font.f_92710_, color, color, text, null);
        return x + font.m_92895_(text) + 1;
    }
    /** drawString(Font, FormattedCharSequence, x, y, color) */
    public int m_280648_(Font font, FormattedCharSequence text, int x, int y, int color) { return m_280488_(font, text.hostText(), x, y, color); }
    /** drawCenteredString(Font, String, centreX, y, color) */
    public void m_280137_(Font font, String text, int x, int y, int color) { m_280488_(font, text, x - font.m_92895_(text) / 2, y, color); }
    /** drawCenteredString(Font, Component, centreX, y, color) */
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }

    /** renderItem(stack, x, y): a 16x16 item icon. */
    public void m_280480_(ItemStack stack, int x, int y) { record("item", x, y, x + 16, y + 16, 0, 0, null, stack); }

    /** renderTooltip(Font, lines, mouseX, mouseY) */
    public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        // An empty list still records a tooltip here; Minecraft draws nothing for one.
        StringBuilder text = new StringBuilder();
        int width = 0;
        for (FormattedCharSequence line : lines) {
            if (text.length() > 0) text.append('\n');
            text.append(line.hostText());
            width = Math.max(width, font.m_92724_(line));
        }
        // Always at the mouse plus (12, -12) here; Minecraft moves a tooltip that would leave the
        // screen.
        record("tooltip", x + 12, y - 12, x + 12 + width, y - 12 + lines.size() * 10, 0, 0, text.toString(), null);
    }

    /** enableScissor: clips to the rectangle, intersected with the one already active. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Vector4f a = pose.m_85850_().m_252922_().transform(new Vector4f(x1, y1, 0, 1));
        Vector4f b = pose.m_85850_().m_252922_().transform(new Vector4f(x2, y2, 0, 1));
        int[] rect = {(int) a.x(), (int) a.y(), (int) b.x(), (int) b.y()};
        int[] outer = scissors.peekLast();
        if (outer != null) rect = new int[]{Math.max(rect[0], outer[0]), Math.max(rect[1], outer[1]), Math.min(rect[2], outer[2]), Math.min(rect[3], outer[3])};
        scissors.addLast(rect);
    }
    /** disableScissor */
    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.removeLast();
    }

    /** drawManaged: runs the drawing, then flushes (nothing is buffered here). */
    public void m_286007_(Runnable drawing) { drawing.run(); }

    /** Host: the recorded draws of one kind. */
    public List<Drawn> hostDrawn(String op) { return hostDrawn.stream().filter(d -> d.op().equals(op)).toList(); }
}
