package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's GuiGraphics: keeps what is drawn instead of rendering it. */
public class GuiGraphics {

    /** x1, y1, x2, y2, then one colour (fill) or top and bottom colours (gradient). */
    public final List<int[]> rects = new ArrayList<>();
    public final List<String> strings = new ArrayList<>();

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        rects.add(new int[] {x1, y1, x2, y2, color});
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        rects.add(new int[] {x1, y1, x2, y2, colorFrom, colorTo});
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        strings.add(text.getString());
        return x + font.m_92852_(text);
    }
}
