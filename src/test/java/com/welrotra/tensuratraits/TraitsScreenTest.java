/*
 * Tests TraitsScreen, opened from the Traits tab on Tensura's MainScreen or directly, including
 * its search filter, row selection and enable checkbox. A checkbox click sends a toggle payload,
 * and a tick lets the server apply it and sync the result back into ClientTraitState, which the
 * screen reads when it draws. Rows and the checkbox are read from the draw calls of a rendered
 * frame.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrotra.tensuratraits.client.ClientTraitState;
import com.welrotra.tensuratraits.client.TraitsScreen;
import com.welrotra.tensuratraits.network.TraitNetwork;

import io.github.manasmods.tensura.client.screen.MainScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 16: the Traits tab on Tensura's main screen and TraitsScreen, through MainScreenMixin and the trait payloads. */
class TraitsScreenTest extends TestWorld {
    // The panel sits at (85, 38) in the 427x240 window; these points fall inside the tab, the
    // search field and the checkbox, and 94 is the left edge of a row's label.
    private static final int TAB_X = 85 + 233 + 2, TAB_Y = 38 + 56 + 2, SEARCH_X = 85 + 28 + 2, SEARCH_Y = 38 + 31 + 2;
    private static final int CHECKBOX_X = 85 + 198 + 2, CHECKBOX_Y = 38 + 38 + 4, LABEL_X = 94;
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void theTabOpensTheTraitsScreenWhoseSearchFiltersTheList() {
        joinAsClient("Rimuru");
        mc.setScreen(new MainScreen());
        mc.screen.mouseClicked(TAB_X, TAB_Y, 0);
        assertInstanceOf(TraitsScreen.class, mc.screen);
        // A player with no traits still sees the first seven catalog names, in catalog order.
        assertEquals(List.of("Strong", "Tough", "Healthy", "Resilient", "Athletic", "Nimble", "Tough Skin"), rows());

        mc.screen.mouseClicked(SEARCH_X, SEARCH_Y, 0);
        // After clicking to focus the search field, "tough" keeps only the names that contain it.
        mc.type("tough");
        assertEquals(List.of("Tough", "Tough Skin"), rows());
        // Escape returns to the MainScreen the tab was opened from.
        mc.keyPressed(GLFW.GLFW_KEY_ESCAPE, false);
        assertInstanceOf(MainScreen.class, mc.screen);
    }

    @Test
    void theCheckboxTogglesAnOwnedTraitOnTheServerAndTheSyncComesBack() {
        TraitConfig.TRUE_PASSIVES_TOGGLEABLE.set(true);
        ServerPlayer player = joinAsClient("Shion");
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        tick(1);
        // With a null parent the screen opens on its own.
        mc.setScreen(new TraitsScreen(null));
        mc.screen.mouseClicked(SEARCH_X, SEARCH_Y, 0);
        mc.type("str");
        GuiGraphics frame = mc.render(0, 0);
        System.out.println("TraitsScreen draws:\n" + frame);
        // Searching "str" leaves only the owned Strong row, drawn green at y 87.
        assertEquals(List.of(new GuiGraphics.Text("Strong", LABEL_X, 87, 0x55DD55, false)), rowTexts(frame));
        mc.screen.mouseClicked(LABEL_X, 87, 0);
        // Clicking the label selects the row; a checkbox v of 13 marks it checked.
        assertEquals(13.0F, checkbox().v());

        mc.screen.mouseClicked(CHECKBOX_X, CHECKBOX_Y, 0);
        tick(1);
        // One tick is enough for the server to disable Strong and for the sync to clear
        // ClientTraitState index 0, Strong's catalog index, and the checkbox v drops to 0.
        assertFalse(TraitData.isEnabled(player, TraitCatalog.STRONG_ID));
        assertFalse(ClientTraitState.enabled(0));
        assertEquals(0.0F, checkbox().v());

        // Sending toggleAction(0) directly turns the trait back on, as the returning sync shows.
        TraitNetwork.sendAction(TraitNetwork.toggleAction(0));
        tick(1);
        assertTrue(ClientTraitState.enabled(0));
        assertEquals(13.0F, checkbox().v());
    }

    @Test
    void aTruePassiveDoesNotToggleWhileTruePassivesAreNotToggleable() {
        ServerPlayer player = joinAsClient("Benimaru");
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        tick(1);
        mc.setScreen(new TraitsScreen(null));
        // Under the default config, true passives are not toggleable, so both the click and the
        // direct packet below must leave Strong enabled.
        mc.screen.mouseClicked(CHECKBOX_X, CHECKBOX_Y, 0);
        tick(1);
        assertTrue(ClientTraitState.enabled(0));
        assertEquals(13.0F, checkbox().v());
        TraitNetwork.sendAction(TraitNetwork.toggleAction(0));
        tick(1);
        // The flag is turned on only after the refused toggles, so the assertion still reads the
        // state they left.
        TraitConfig.TRUE_PASSIVES_TOGGLEABLE.set(true);
        assertTrue(TraitData.isEnabled(player, TraitCatalog.STRONG_ID));
    }

    private List<String> rows() {
        return rowTexts(mc.render(0, 0)).stream().map(GuiGraphics.Text::text).toList();
    }

    private static List<GuiGraphics.Text> rowTexts(GuiGraphics g) {
        return g.drawn(GuiGraphics.Text.class).stream().filter(text -> text.x() == LABEL_X).toList();
    }

    private GuiGraphics.Blit checkbox() {
        // Finds the first blit of the checkbox texture in a freshly rendered frame; its v value
        // separates the checked sprite from the unchecked one.
        return mc.render(0, 0).drawn(GuiGraphics.Blit.class).stream()
                .filter(blit -> blit.texture().getPath().equals("textures/gui/checkbox.png")).findFirst().orElseThrow();
    }
}
