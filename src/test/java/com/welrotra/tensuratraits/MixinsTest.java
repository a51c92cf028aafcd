/*
 * Confirms that every mixin named in tensura_traits.mixins.json, from both the "mixins" and
 * "client" arrays, was applied. The test loads each target class first so its mixins get applied,
 * reads the config from the classpath, and then looks for each listed name among the entries
 * MixinAgent recorded.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.MixinAgent;

/** Every mixin that the mod's config lists applies to its target; TestWorld fails on any Mixin error. */
class MixinsTest extends TestWorld {
    /**
     * A mixin is applied only when its target class loads, so each mixin's target must be named
     * here or its mixins would look unapplied.
     */
    private static final List<String> TARGETS = List.of("io.github.manasmods.tensura.handler.DeathHandler",
            "io.github.manasmods.tensura.util.EnergyHelper", "net.minecraft.world.food.FoodData",
            "net.minecraft.world.entity.LivingEntity", "net.minecraft.world.effect.MobEffectInstance",
            "net.minecraft.world.entity.player.Player", "com.sjyueluo.tensura_skill_books.registry.ModCreativeTabs",
            "com.sjyueluo.tensura_skill_books.item.SkillStudyBookItem",
            "com.trbeyond.tensura_better_subs.client.screen.MainScreenSubordinate",
            "io.github.manasmods.tensura.client.screen.MainScreen",
            "io.github.manasmods.tensura.handler.client.OverlayHandler",
            "com.sjyueluo.tensura_skill_books.client.icon.TensuraSkillIconResolver");

    @Test
    void everyListedMixinApplies() throws Exception {
        // Class.forName initializes each target, and that triggers the application of its mixins.
        for (String target : TARGETS) Class.forName(target);
        JsonObject config;
        try (Reader reader = new InputStreamReader(getClass().getResourceAsStream("/tensura_traits.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        List<String> listed = new ArrayList<>();
        for (String side : List.of("mixins", "client")) {
            for (JsonElement mixin : config.getAsJsonArray(side)) listed.add(mixin.getAsString());
        }
        // Comparing the full list with its applied subset makes a failure show exactly which names
        // are missing. The ":" before the name and " -> " after it anchor it, so one name cannot
        // match inside a longer one.
        assertEquals(listed, listed.stream()
                .filter(mixin -> MixinAgent.applied().stream().anyMatch(entry -> entry.contains(":" + mixin + " -> ")))
                .toList());
    }
}
