// Stand-in for the host (Tensura): the menu tabs down the right edge of Tensura's screens, and the click sound.
package io.github.manasmods.tensura.util.client;

import io.github.manasmods.tensura.client.screen.MainScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class ScreenHelper {
    private static final String[] TABS = {"main", "skills", "coming_soon", "magic", "settings"};
    private static final ResourceLocation TAB = ResourceLocation.fromNamespaceAndPath("tensura", "textures/gui/menu_tab.png");
    private static final ResourceLocation COMING_SOON = ResourceLocation.fromNamespaceAndPath("tensura", "textures/gui/coming_soon_tab.png");

    private ScreenHelper() {
    }

    /**
     * Tensura's five 21x24 tabs at (left + 233, top + 8 + 24 * i): main, skills, "coming soon" (so at
     * top + 56), magic, settings. The selected one is drawn raised and does nothing; 5 selects none.
     * Of the screens they open only the main one is stood in.
     */
    public static List<AbstractWidget> getMenuTabs(int selected, int left, int top) {
        List<AbstractWidget> tabs = new ArrayList<>();
        for (int i = 0; i < TABS.length; i++) {
            tabs.add(new MenuTab(left + 233, top + 8 + 24 * i, i, i == selected));
        }
        return tabs;
    }

    public static void clicked() {
        clicked(SoundEvents.UI_BUTTON_CLICK, () -> { });
    }

    /** Plays the sound (it goes to Minecraft's played sounds), then runs the action. */
    public static void clicked(SoundEvent sound, Runnable action) {
        Minecraft.getInstance().playedSounds.add(sound);
        action.run();
    }

    private static final class MenuTab extends AbstractButton {
        private final int index;
        private final boolean selected;

        MenuTab(int x, int y, int index, boolean selected) {
            super(x, y, 21, 24, Component.translatable("tooltip.tensura.menu." + TABS[index]));
            this.index = index;
            this.selected = selected;
        }

        @Override
        public void onPress() {
            if (selected) return;
            clicked();
            if (index == 0) Minecraft.getInstance().setScreen(new MainScreen());
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            graphics.blit(TABS[index].equals("coming_soon") ? COMING_SOON : TAB, getX(), getY(), 0,
                    selected || isHoveredOrFocused() ? 24 : 0, 21, 24, 21, 48);
            if (isHovered() && Minecraft.getInstance().screen != null) {
                Minecraft.getInstance().screen.setTooltipForNextRenderPass(getMessage());
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
