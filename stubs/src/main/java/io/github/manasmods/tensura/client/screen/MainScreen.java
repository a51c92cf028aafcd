// Stand-in for the host (Tensura): Tensura's main screen, a centred 256x163 panel with the menu tabs.
package io.github.manasmods.tensura.client.screen;

import io.github.manasmods.tensura.util.client.ScreenHelper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MainScreen extends Screen {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("tensura", "textures/gui/main_screen.png");

    public MainScreen() {
        super(Component.translatable("tensura.screen.main"));
    }

    @Override
    protected void init() {
        ScreenHelper.getMenuTabs(0, (width - 256) / 2, (height - 163) / 2).forEach(this::addRenderableWidget);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(BACKGROUND, (width - 256) / 2, (height - 163) / 2, 0, 0, 256, 163);
    }
}
