/*
 * Checks the Jade tooltip built by TraitJadeProvider by asking the registered Jade host for a
 * mob's lines as plain strings. Those lines are compared with lines built from TraitCatalog order:
 * a "Traits" header, one " - name (On)" row per trait and a closing "...and N more" line.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.welrotra.tensuratraits.compat.jade.TraitJadeProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

import snownee.jade.impl.JadeHost;

/** Job 19: the Jade tooltip lines of TraitJadeProvider, through the registered Jade plugin. */
class JadeTooltipTest extends TestWorld {
    @Test
    void fiveTraitLinesShowThenAMoreLineAndFifteenWithDetails() {
        Mob shuna = spawn(EntityType.ZOMBIE, 1, 0);
        // (1L << 17) - 1 sets the low 17 bits, so the zombie owns the first 17 catalog traits.
        // Five rows leave 12 more, and fifteen rows with details leave 2.
        TraitData.initializeTraits(shuna, (1L << 17) - 1L);
        assertEquals(expected(5, "...and 12 more"), lines(shuna, false));
        assertEquals(expected(15, "...and 2 more"), lines(shuna, true));

        // With the provider's UID disabled the tooltip must be empty; the finally block re-enables
        // it so the shared JadeHost state does not carry over into later tests.
        JadeHost.INSTANCE.setEnabled(TraitJadeProvider.UID, false);
        try {
            assertEquals(List.of(), lines(shuna, true));
        } finally {
            JadeHost.INSTANCE.setEnabled(TraitJadeProvider.UID, true);
        }
    }

    @Test
    void anEntityWithoutTraitsGetsNoLines() {
        assertEquals(List.of(), lines(spawn(EntityType.ZOMBIE, 1, 0), true));
    }

    private static List<String> lines(Mob mob, boolean showDetails) {
        return JadeHost.INSTANCE.tooltip(mob, showDetails).stream().map(Component::getString).toList();
    }

    /**
     * Builds the header, the first `shown` catalog names in catalog order, each marked enabled,
     * and then the given "more" line.
     */
    private static List<String> expected(int shown, String more) {
        List<String> lines = new ArrayList<>(List.of("Traits"));
        TraitCatalog.all().subList(0, shown).forEach(entry -> lines.add(" - " + entry.name().getString() + " (On)"));
        lines.add(more);
        return lines;
    }
}
