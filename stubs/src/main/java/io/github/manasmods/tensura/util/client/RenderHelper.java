// Stand-in for the host (Tensura): text drawing helpers.
package io.github.manasmods.tensura.util.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class RenderHelper {
    private RenderHelper() {
    }

    /** Tensura scales the text down to fit the area; the stand-in has no scaling and records it at the area's corner. */
    public static void drawScaledTextInArea(GuiGraphics graphics, Font font, Component text, float x, float y,
                                            float width, float height, int colour) {
        graphics.drawString(font, text, (int) x, (int) y, colour, false);
    }
}
