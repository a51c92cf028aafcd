/*
 * Drives the trait line on the client's analysis overlay. analysedMob gives the player an analysis
 * level and points the shared client's hitResult at a spawned mob. traitLine then renders a frame
 * and keeps only the text drawn on the trait row. The tests check the placeholder shown before the
 * server answers, the answer after one tick, and how the shown trait cycles or stays missing when
 * the server declines to answer.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.welrotra.tensuratraits.client.AnalysisTraitState;
import com.welrotra.tensuratraits.network.TraitNetwork;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 18: the trait line under Tensura's analysis overlay, through OverlayHandlerMixin and the analysis payloads. */
class AnalysisOverlayTest extends TestWorld {
    /**
     * One shared client instance. The tests choose the analysed entity by setting its hitResult.
     */
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void lookAway() {
        // Clearing hitResult keeps the next test from analysing this test's mob.
        mc.hitResult = null;
    }

    @Test
    void theOverlayScansThenCyclesTheOwnedTraitsEveryFortyTicks() {
        Mob veldora = analysedMob(joinAsClient("Rimuru"));
        TraitData.grant(veldora, trait(TraitCatalog.STRONG_ID));
        TraitData.grant(veldora, trait(TraitCatalog.TOUGH_ID));
        // Before any tick the server has not answered yet, so the placeholder shows.
        assertEquals(List.of("Scanning traits..."), traitLine());
        tick(1);
        // One tick is enough for the answer to arrive.
        assertEquals(List.of("Trait: Strong"), traitLine());
        tick(38);
        assertEquals(List.of("Trait: Strong"), traitLine());
        tick(1);
        // The switch to the second trait comes at game time 40, matching a forty-tick cycle.
        assertEquals(40L, level.getGameTime());
        assertEquals(List.of("Trait: Tough"), traitLine());
        tick(40);
        // With two traits, the next forty ticks wrap back to the first.
        assertEquals(List.of("Trait: Strong"), traitLine());
    }

    @Test
    void inAnalysisModeTwoOrWithoutALevelTheServerGivesNoAnswer() {
        ServerPlayer player = joinAsClient("Rimuru");
        Mob milim = analysedMob(player);
        TraitData.grant(milim, trait(TraitCatalog.STRONG_ID));
        assertEquals(List.of("Scanning traits..."), traitLine());
        // In analysis mode 2, three ticks pass without any answer being stored.
        TensuraStorages.getPlayerDataFrom(player).setAnalysisMode(2);
        tick(3);
        assertNull(AnalysisTraitState.get(milim.getId()));
        TensuraStorages.getPlayerDataFrom(player).setAnalysisMode(0);
        // Without an analysis level the server answers no request either.
        player.getAttribute(TensuraAttributes.ANALYSIS_LEVEL).setBaseValue(0.0D);
        // An explicit request with analysis level 0 is also ignored.
        TraitNetwork.requestAnalysis(milim.getId());
        tick(3);
        assertNull(AnalysisTraitState.get(milim.getId()));
        player.getAttribute(TensuraAttributes.ANALYSIS_LEVEL).setBaseValue(1.0D);
        // Restoring the level does not bring back a cached answer, so the placeholder shows again.
        assertEquals(List.of("Scanning traits..."), traitLine());
    }

    private Mob analysedMob(ServerPlayer player) {
        player.getAttribute(TensuraAttributes.ANALYSIS_LEVEL).setBaseValue(1.0D);
        Mob mob = spawn(EntityType.ZOMBIE, 2, 0);
        mc.hitResult = new EntityHitResult(mob);
        return mob;
    }

    private List<String> traitLine() {
        // Keeps only the text drawn at y 109, the row these tests read as the trait line.
        return mc.render(0, 0).drawn(GuiGraphics.Text.class).stream().filter(text -> text.y() == 109)
                .map(GuiGraphics.Text::text).toList();
    }
}
