/*
 * Drives the client screen that lists a subordinate mob's traits. It opens either by Shift+T while
 * the crosshair is on the mob or by the tab on Better Subs' subordinate screen. Both paths go
 * through payloads, so the tests tick the server and client before checking mc.screen. Rendered
 * rows are read from the frame that GuiGraphics records. A zombie becomes a subordinate through
 * SubordinateHelper, and its x coordinate sets its distance.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.trbeyond.tensura_better_subs.client.screen.MainScreenSubordinate;
import com.welrotra.tensuratraits.client.SubordinateTraitsScreen;

import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 17: SubordinateTraitsScreen, opened by Shift+T or the Better Subs tab, through the subordinate payloads. */
class SubordinateScreenTest extends TestWorld {
    // The panel sits at (85, 38) in the 427x240 window; these points fall inside the tab and the
    // checkbox.
    private static final int TAB_X = 85 + 233 + 2, TAB_Y = 38 + 56 + 2, CHECKBOX_X = 85 + 198 + 2, CHECKBOX_Y = 38 + 38 + 4;
    /**
     * The client instance is shared across tests; TestWorld and lookAway clear its screen and
     * crosshair target between tests.
     */
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void lookAway() {
        // Clears the crosshair target so a mob aimed at in one test is not still targeted in the
        // next.
        mc.hitResult = null;
    }

    @Test
    void shiftTOnANearbySubordinateOpensItsTraitsAndTheCheckboxTogglesThem() {
        // Needed so that the checkbox can turn off Strong, which is a true passive.
        TraitConfig.TRUE_PASSIVES_TOGGLEABLE.set(true);
        ServerPlayer player = joinAsClient("Rimuru");
        Mob ranga = subordinate(player, 3);
        TraitData.grant(ranga, trait(TraitCatalog.STRONG_ID));
        pressShiftT(ranga);
        SubordinateTraitsScreen screen = assertInstanceOf(SubordinateTraitsScreen.class, mc.screen);
        assertEquals(ranga.getId(), screen.targetId());
        GuiGraphics frame = mc.render(0, 0);
        System.out.println("SubordinateTraitsScreen draws:\n" + frame);
        List<GuiGraphics.Text> rows = frame.drawn(GuiGraphics.Text.class).stream().filter(text -> text.x() == 94).toList();
        // The owned Strong row is drawn green, 0x55DD55, at y 87. The unowned Tough row is drawn
        // grey, 0x666666, one 14-pixel row lower at y 101.
        assertEquals(new GuiGraphics.Text("Strong", 94, 87, 0x55DD55, false), rows.get(0));
        assertEquals(new GuiGraphics.Text("Tough", 94, 101, 0x666666, false), rows.get(1));

        // Two ticks carry the click's toggle request to the server. The screen must stay the same
        // instance afterward.
        mc.screen.mouseClicked(CHECKBOX_X, CHECKBOX_Y, 0);
        tick(2);
        assertFalse(TraitData.isEnabled(ranga, TraitCatalog.STRONG_ID));
        assertSame(screen, mc.screen);
    }

    @Test
    void aStrangersMobOrOneEightBlocksAwayOpensNothing() {
        ServerPlayer player = joinAsClient("Rimuru");
        Mob stray = subordinate(join("Clayman"), 3);
        // Clayman's mob does not belong to the player, so no screen opens.
        pressShiftT(stray);
        assertNull(mc.screen);
        // The player's own mob at x 8 is also refused, while one at x 3 opens the screen, so
        // distance is limited too.
        pressShiftT(subordinate(player, 8));
        assertNull(mc.screen);
    }

    @Test
    void theBetterSubsTabOpensTheSameScreen() {
        ServerPlayer player = joinAsClient("Rimuru");
        Mob gobta = subordinate(player, 2);
        MainScreenSubordinate parent = new MainScreenSubordinate(gobta);
        mc.setScreen(parent);
        // The tab click sends a request, and two ticks let the reply open the traits screen for
        // gobta.
        mc.screen.mouseClicked(TAB_X, TAB_Y, 0);
        tick(2);
        assertEquals(gobta.getId(), assertInstanceOf(SubordinateTraitsScreen.class, mc.screen).targetId());
        // Escape returns to the Better Subs screen it was opened from, the same instance.
        mc.keyPressed(GLFW.GLFW_KEY_ESCAPE, false);
        assertSame(parent, mc.screen);
    }

    private Mob subordinate(ServerPlayer owner, double x) {
        Mob mob = spawn(EntityType.ZOMBIE, x, 0);
        SubordinateHelper.setSubordinateOwner(mob, owner);
        return mob;
    }

    private void pressShiftT(Mob target) {
        // Aims the crosshair at the target, presses T with Shift held, lets the client handle the
        // key, then ticks twice for the request and its reply.
        mc.hitResult = new EntityHitResult(target);
        mc.keyPressed(GLFW.GLFW_KEY_T, true);
        mc.tick();
        tick(2);
    }
}
