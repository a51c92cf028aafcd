// Stand-in for the host (Minecraft): chat formatting codes.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA,
    GRAY,
    DARK_GRAY
}
