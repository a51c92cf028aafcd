/*
 * Swaps the button at one tab slot of a subordinate main screen for a SubordinateTraitsTabButton
 * bound to the screen's target subordinate. The screen belongs to a mod that may not be installed,
 * and @Pseudo lets the mixin apply only when that class exists.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.client.SubordinateTraitsTabButton;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.trbeyond.tensura_better_subs.client.screen.MainScreenSubordinate", remap = false)
public abstract class BetterSubsMainScreenMixin extends Screen {
    @Shadow
    LivingEntity targetSubordinate;

    protected BetterSubsMainScreenMixin(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void tensuraTraits$replaceTraitTab(CallbackInfo info) {
        // The screen is laid out as a 256 by 163 panel centred in the window, with the tab slot
        // 233 right and 56 down from its top-left corner.
        int left = (width - 256) / 2;
        int top = (height - 163) / 2;
        int tabX = left + 233;
        int tabY = top + 56;

        // Iterate a copy because removeWidget changes children(); only the first widget sitting
        // exactly at the slot is removed.
        for (GuiEventListener listener : List.copyOf(children())) {
            if (listener instanceof AbstractWidget widget && widget.getX() == tabX && widget.getY() == tabY) {
                removeWidget(listener);
                break;
            }
        }

        addRenderableWidget(new SubordinateTraitsTabButton(tabX, tabY, targetSubordinate));
    }
}
