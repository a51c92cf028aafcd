// Stand-in for the host (Tensura): a textured button with a tooltip; with no texture it is an invisible hot spot on the screen's art.
package io.github.manasmods.tensura.client.screen.widgets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SimpleButton extends AbstractButton {
    private final ResourceLocation texture;
    private final ResourceLocation hoveredTexture;
    private final OnPress onPress;

    public SimpleButton(int x, int y, int width, int height, ResourceLocation texture, ResourceLocation hoveredTexture,
                        Component tooltip, OnPress onPress) {
        super(x, y, width, height, tooltip);
        this.texture = texture;
        this.hoveredTexture = hoveredTexture;
        this.onPress = onPress;
    }

    @Override
    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        ResourceLocation shown = isHoveredOrFocused() && hoveredTexture != null ? hoveredTexture : texture;
        if (shown != null) graphics.blit(shown, getX(), getY(), 0, 0, width, height, width, height);
        if (isHovered() && Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.setTooltipForNextRenderPass(getMessage());
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        defaultButtonNarrationText(output);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(SimpleButton button);
    }
}
