// Stand-in for the host (Tensura): a screen with a centred image of a fixed size.
package io.github.manasmods.tensura.client.screen.templates;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class SimpleScreen extends Screen {
    protected int guiLeft;
    protected int guiTop;
    protected int imageWidth;
    protected int imageHeight;
    /** When false, render() leaves the widgets to the subclass, which calls renderWidgets itself. */
    protected boolean shouldRenderWidgets = true;

    public SimpleScreen(Component title, int imageWidth, int imageHeight) {
        super(title);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected void init() {
        guiLeft = (width - imageWidth) / 2;
        guiTop = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        if (shouldRenderWidgets) renderWidgets(graphics, mouseX, mouseY, partialTick);
    }

    protected void renderWidgets(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(renderables)) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }
}
