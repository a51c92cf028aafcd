/*
 * Draws a small icon tab, 21×24, that opens the trait browser when pressed. The browser gets the
 * screen that was current at that moment as its parent, so closing the browser goes back there.
 */
package com.welrotra.tensuratraits.client;

import io.github.manasmods.tensura.util.client.ScreenHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Icon-only menu tab that opens the trait screen. */
public final class TraitsTabButton extends AbstractButton {
    private static final ResourceLocation TAB_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/coming_soon_tab.png");
    private static final ResourceLocation ICON_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "tensura_traits", "textures/gui/trait_tab_icon.png");

    public TraitsTabButton(int x, int y) {
        super(x, y, 21, 24, Component.translatable("screen.tensura_traits.title"));
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tab sheet is 21×48, with the hovered or focused state in its lower 24 px.
        int textureY = this.isHoveredOrFocused() ? 24 : 0;
        graphics.blit(TAB_TEXTURE, this.getX(), this.getY(), 0, textureY, 21, 24, 21, 48);
        // The whole 1254 px icon texture is scaled into a 16×16 square, inset 2 px from the left
        // edge and 3 px from the top.
        graphics.blit(ICON_TEXTURE, this.getX() + 2, this.getY() + 3, 16, 16,
                0, 0, 1254, 1254, 1254, 1254);
        // The tooltip is queued on whichever screen is currently open, because the button holds no
        // screen reference of its own.
        if (this.isHovered() && Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.setTooltipForNextRenderPass(this.getMessage());
        }
    }

    @Override
    public void onPress() {
        ScreenHelper.clicked();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new TraitsScreen(minecraft.screen));
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
