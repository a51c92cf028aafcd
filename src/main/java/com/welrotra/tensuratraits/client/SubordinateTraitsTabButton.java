/*
 * Draws a tab-shaped button with the traits icon for one subordinate entity. When pressed, it asks
 * the server for that entity's trait state instead of opening a screen directly, and the screen
 * appears only once the reply is handled.
 */
package com.welrotra.tensuratraits.client;

import com.welrotra.tensuratraits.network.TraitNetwork;

import io.github.manasmods.tensura.util.client.ScreenHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SubordinateTraitsTabButton extends AbstractButton {
    /**
     * The tab texture holds two 24-pixel-tall states stacked in a 48-pixel sheet; the lower one is
     * used while the button is hovered or focused.
     */
    private static final ResourceLocation TAB = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/coming_soon_tab.png");
    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath(
            "tensura_traits", "textures/gui/trait_tab_icon.png");
    private final LivingEntity target;

    public SubordinateTraitsTabButton(int x, int y, LivingEntity target) {
        super(x, y, 21, 24, Component.translatable("screen.tensura_traits.subordinate_title", target.getName()));
        this.target = target;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(TAB, this.getX(), this.getY(), 0, this.isHoveredOrFocused() ? 24 : 0, 21, 24, 21, 48);
        graphics.blit(ICON, this.getX() + 2, this.getY() + 3, 16, 16, 0, 0, 1254, 1254, 1254, 1254);
        // The tooltip is handed to whatever screen is current, because the button keeps no screen
        // reference of its own.
        if (this.isHovered() && Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.setTooltipForNextRenderPass(this.getMessage());
        }
    }

    @Override
    public void onPress() {
        ScreenHelper.clicked();
        // REQUEST_SYNC asks for the screen; the reply arrives through SubordinateClientMailbox and
        // opens it on the next client tick.
        TraitNetwork.requestSubordinate(this.target.getId(), TraitNetwork.REQUEST_SYNC);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        this.defaultButtonNarrationText(output);
    }
}
