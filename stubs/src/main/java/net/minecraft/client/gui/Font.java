// Stand-in for the host (Minecraft): the font, with every character 6 px wide and lines 9 px high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    /**
     * Wraps the text into lines no wider than maxWidth: breaks at spaces (the space is dropped) and
     * at line feeds; a word wider than a line is cut.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        // Styles are lost: each line here is plain text, unlike Minecraft's split.
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                if (line.isEmpty() || width(line + " " + word) > maxWidth) {
                    if (!line.isEmpty()) lines.add(new FormattedCharSequence(line));
                    while (width(word) > maxWidth && word.length() > 1) {
                        String head = plainSubstrByWidth(word, maxWidth);
                        if (head.isEmpty()) head = word.substring(0, 1);
                        lines.add(new FormattedCharSequence(head));
                        word = word.substring(head.length());
                    }
                    line = word;
                } else {
                    line = line + " " + word;
                }
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
