/*
 * Replaces whatever widget occupies one tab slot of the main Tensura screen with a
 * TraitsTabButton, after the screen's own init has placed its buttons.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.client.TraitsTabButton;

import io.github.manasmods.tensura.client.screen.MainScreen;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MainScreen.class)
public abstract class MainScreenMixin extends Screen {
    protected MainScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void tensuraTraits$replaceFirstComingSoonTab(CallbackInfo info) {
        // Centre a 256 by 163 panel and place the slot at offset (233, 56) from its top-left;
        // these must equal the tab's exact coordinates, since the search below compares positions
        // for equality.
        int left = (width - 256) / 2;
        int top = (height - 163) / 2;
        int tabX = left + 233;
        int tabY = top + 56;

        // Remove the widget sitting at the tab slot before adding ours
        for (GuiEventListener child : List.copyOf(children())) {
            if (child instanceof AbstractWidget widget &&
                widget.getX() == tabX && widget.getY() == tabY) {
                removeWidget(child);
                break;
            }
        }

        addRenderableWidget(new TraitsTabButton(tabX, tabY));
    }
}
