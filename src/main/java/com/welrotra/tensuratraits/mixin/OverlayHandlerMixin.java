/*
 * Draws trait information at the end of Tensura's entity analysis overlay by calling
 * AnalyticalAppraisalTraitOverlay once renderEntityAnalysis finishes.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.client.AnalyticalAppraisalTraitOverlay;

import io.github.manasmods.tensura.handler.client.OverlayHandler;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = OverlayHandler.class, remap = false)
public abstract class OverlayHandlerMixin {
    /**
     * The shadowed static fields hand the overlay the same GuiGraphics and Font that
     * OverlayHandler draws with.
     */
    @Shadow
    private static GuiGraphics graphics;

    @Shadow
    private static Font font;

    /**
     * Injecting at TAIL draws the trait lines after the analysis itself.
     */
    @Inject(method = "renderEntityAnalysis", at = @At("TAIL"))
    private static void tensuraTraits$renderTraits(LivingEntity entity, CallbackInfo info) {
        AnalyticalAppraisalTraitOverlay.render(entity, graphics, font);
    }
}
