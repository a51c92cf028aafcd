// Stand-in for the host (Minecraft): where a widget's narration goes; the stand-in narrates nothing.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
