// Stand-in for the host (Minecraft): draws no pixels but records each text, fill, blit and tooltip in order, for a test or a run to read.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    private final List<Drawn> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private int tint = 0xFFFFFFFF;

    public sealed interface Drawn permits Text, Fill, Blit, Tooltip {
    }

    /** Text at its left edge; the colour is as passed (RGB, maybe with alpha). */
    public record Text(String text, int x, int y, int colour, boolean shadow) implements Drawn {
        @Override
        public String toString() {
            return String.format("text    (%d,%d) #%06X \"%s\"", x, y, colour & 0xFFFFFF, text);
        }
    }

    public record Fill(int x1, int y1, int x2, int y2, int colour) implements Drawn {
        @Override
        public String toString() {
            return String.format("fill    (%d,%d)-(%d,%d) #%08X", x1, y1, x2, y2, colour);
        }
    }

    /** A part (u, v, uWidth x vHeight) of a texture drawn at (x, y) as width x height, tinted by setColor (ARGB). */
    public record Blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                       int uWidth, int vHeight, int textureWidth, int textureHeight, int tint) implements Drawn {
        @Override
        public String toString() {
            return String.format("blit    (%d,%d) %dx%d %s uv(%s,%s)%s", x, y, width, height, texture, fmt(u), fmt(v),
                    tint == 0xFFFFFFFF ? "" : String.format(" tint #%08X", tint));
        }
    }

    public record Tooltip(String text, int x, int y) implements Drawn {
        @Override
        public String toString() {
            return String.format("tooltip (%d,%d) \"%s\"", x, y, text);
        }
    }

    private static String fmt(float value) {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }

    /** Everything drawn, in order. */
    public List<Drawn> drawn() {
        return drawn;
    }

    public <T extends Drawn> List<T> drawn(Class<T> kind) {
        return drawn.stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    /** One line per drawing, in order. */
    @Override
    public String toString() {
        return drawn.stream().map(Drawn::toString).collect(Collectors.joining("\n"));
    }

    public int drawString(Font font, String text, int x, int y, int colour, boolean dropShadow) {
        if (visible(x, y, x + font.width(text), y + font.lineHeight)) drawn.add(new Text(text, x, y, colour, dropShadow));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, colour, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int colour, boolean dropShadow) {
        return drawString(font, text.text(), x, y, colour, dropShadow);
    }

    /** Drawn with a shadow, centred on x. */
    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        drawString(font, text, x - font.width(text) / 2, y, colour, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        if (visible(x1, y1, x2, y2)) drawn.add(new Fill(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), colour));
    }

    /** A width x height part of a 256x256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
                     int textureWidth, int textureHeight) {
        if (visible(x, y, x + width, y + height)) {
            drawn.add(new Blit(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight, tint));
        }
    }

    /** Tints the blits that follow. */
    public void setColor(float red, float green, float blue, float alpha) {
        tint = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }

    /** Until disableScissor, only what overlaps the box (x2, y2 exclusive) is drawn, and so recorded. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        // Only the innermost box counts here; Minecraft intersects a nested scissor with the one
        // around it.
        scissors.push(new int[] {x1, y1, x2, y2});
    }

    public void disableScissor() {
        scissors.pop();
    }

    /**
     * Recorded at the mouse point; Minecraft draws the tooltip box offset from it.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        drawn.add(new Tooltip(text.getString(), mouseX, mouseY));
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        int[] box = scissors.peek();
        return box == null || Math.max(x1, x2) > box[0] && Math.min(x1, x2) < box[2] && Math.max(y1, y2) > box[1] && Math.min(y1, y2) < box[3];
    }
}
