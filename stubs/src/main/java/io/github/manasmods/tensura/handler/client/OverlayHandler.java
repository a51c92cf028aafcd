// Stand-in for the host (Tensura): the HUD overlay, here its entity analysis panel.
package io.github.manasmods.tensura.handler.client;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;

public class OverlayHandler {
    private static GuiGraphics graphics;
    private static Font font;

    /**
     * Called by the host each frame. Analysis is on while the player's analysis level is above 0 and
     * its analysis mode is not 2; then a living entity under the crosshair gets the analysis panel.
     */
    public static void render(GuiGraphics guiGraphics) {
        Minecraft minecraft = Minecraft.getInstance();
        graphics = guiGraphics;
        font = minecraft.font;
        if (minecraft.player != null && minecraft.hitResult instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity entity
                && minecraft.player.getAttributeValue(TensuraAttributes.ANALYSIS_LEVEL) > 0.0D
                && TensuraStorages.getPlayerDataFrom(minecraft.player).getAnalysisMode() != 2) {
            renderEntityAnalysis(entity);
        }
    }

    static void renderEntityAnalysis(LivingEntity entity) {
        graphics.fill(5, 80, 91, 104, 0xCC001720);
        graphics.drawString(font, entity.getName(), 8, 83, 0xFFFFFF, false);
        graphics.drawString(font, Component.literal(String.format("HP %.0f/%.0f", entity.getHealth(), entity.getMaxHealth())),
                8, 93, 0xFF5555, false);
    }
}
