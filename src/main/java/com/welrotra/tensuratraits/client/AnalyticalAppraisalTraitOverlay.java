/*
 * Draws a small trait readout box for an appraised entity. It asks the server for that entity's
 * traits whenever the target changes or at least 20 game ticks have passed since the last request.
 * Until a matching, unexpired reply sits in AnalysisTraitState, the box shows a scanning line.
 * After that it shows none, or one owned trait at a time. The two static fields hold the last
 * target and request tick across frames, which keeps requests from being sent every frame.
 */
package com.welrotra.tensuratraits.client;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.network.TraitNetwork;

import io.github.manasmods.tensura.util.client.RenderHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

public final class AnalyticalAppraisalTraitOverlay {
    /**
     * Starts at a value that no normal entity id takes, so the first target rendered triggers a
     * request.
     */
    private static int lastTargetId = Integer.MIN_VALUE;
    private static long lastRequestTick = Long.MIN_VALUE;

    private AnalyticalAppraisalTraitOverlay() {
    }

    public static void render(LivingEntity target, GuiGraphics graphics, Font font) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) return;
        long now = minecraft.level.getGameTime();
        if (target.getId() != lastTargetId || now - lastRequestTick >= 20L) {
            lastTargetId = target.getId();
            lastRequestTick = now;
            TraitNetwork.requestAnalysis(target.getId());
        }

        AnalysisTraitState.State state = AnalysisTraitState.get(target.getId());
        if (state == null) {
            drawTraitLine(graphics, font, Component.translatable("analysis.tensura_traits.scanning"));
            return;
        }

        MutableComponent line;
        if (state.ownedMask() == 0L || TraitCatalog.all().isEmpty()) {
            line = Component.translatable("analysis.tensura_traits.none");
        } else {
            // Cycle through the owned traits, switching every 40 ticks.
            int owned = Long.bitCount(state.ownedMask());
            // Picks which owned trait to show: with three owned traits at tick 130, 130 / 40 = 3
            // and 3 % 3 = 0, so the first owned trait is shown.
            int selected = (int) ((now / 40L) % owned);
            int seen = 0;
            // Stays as the first catalog entry if no set bit falls within the catalog size.
            TraitCatalog.Entry display = TraitCatalog.all().getFirst();
            for (int index = 0; index < TraitCatalog.all().size(); index++) {
                // Bit i of the mask stands for catalog position i. The post-increment compares the
                // count before adding one, so the match lands on the selected-th owned trait,
                // counting from zero.
                if ((state.ownedMask() & (1L << index)) != 0L && seen++ == selected) {
                    display = TraitCatalog.all().get(index);
                    break;
                }
            }
            line = Component.translatable("analysis.tensura_traits.found",
                    display.displayName(state.toughTier()));
        }
        drawTraitLine(graphics, font, line);
    }

    private static void drawTraitLine(GuiGraphics graphics, Font font, Component line) {
        // The outer fill draws a border and the inner fill, inset by one pixel, draws the panel,
        // both at fixed screen positions with 0xCC alpha.
        graphics.fill(5, 106, 91, 120, 0xCC001720);
        graphics.fill(6, 107, 90, 119, 0xCC003142);
        // Scales the text to fit an 80 by 18 area that starts inside the panel.
        RenderHelper.drawScaledTextInArea(graphics, font, line, 8.0F, 109.0F, 80.0F, 18.0F, 0x66DDFF);
    }
}
