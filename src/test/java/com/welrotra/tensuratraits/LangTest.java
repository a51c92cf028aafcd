/*
 * Verifies that every translation key the trait catalog builds, and the two trait-type labels,
 * exist in the loaded language. Gathering all missing keys into one list makes a failure show
 * every gap at once.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;

import org.junit.jupiter.api.Test;

/** Every translation key the catalog builds resolves in the mod's lang file. */
class LangTest {
    @Test
    void everyCatalogKeyResolves() {
        List<String> keys = new ArrayList<>(List.of("trait.tensura_traits.type.toggle", "trait.tensura_traits.type.true_passive"));
        for (TraitCatalog.Entry trait : TraitCatalog.all()) {
            keys.add(trait.translationKey());
            keys.add(trait.translationKey() + ".description");
        }
        assertEquals(List.of(), keys.stream().filter(key -> !Language.getInstance().has(key)).toList());
    }
}
