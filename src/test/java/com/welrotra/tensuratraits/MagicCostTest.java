/*
 * Checks that element traits lower the magicule cost of Tensura magic. The test grants traits,
 * runs an energy check at a base cost of 100 and measures how much magicule was spent. The skills
 * are registered under the tensura namespace so that the blessing-tag matching sees Tensura ids.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.magic.Magic;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 12: element traits discount magic costs, through EnergyHelperMixin and the blessing tags. */
class MagicCostTest extends TestWorld {
    private static final ManasSkill WATER_BLADE = magic("water_blade");
    private static final ManasSkill EARTH_SPIKE = magic("earth_spike");
    private static final ManasSkill SLEEP = magic("sleep_magic");

    @Test
    void elementDiscountsMultiplyAndOnlyElementSkillsGetThem() {
        ServerPlayer player = join("Ramiris");
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_SPIRITS_ID));
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_WATER_ID));
        // Water Blade gets both discounts multiplied, 100 × 0.90 × 0.85 = 76.5. Earth Spike gets
        // only Loved By Spirits, so it costs 90. Sleep magic gets neither, so it costs 100.
        assertEquals(100.0D * 0.90D * 0.85D, paid(player, WATER_BLADE), 1.0E-4D);
        assertEquals(100.0D * 0.90D, paid(player, EARTH_SPIKE), 1.0E-4D);
        assertEquals(100.0D, paid(player, SLEEP), 1.0E-4D);
    }

    private static double paid(ServerPlayer player, ManasSkill skill) {
        var existence = TensuraStorages.getExistenceFrom(player);
        double before = existence.getMagicule();
        // The check must report enough energy, so the drop in magicule between the two reads is
        // exactly the cost that was charged.
        assertFalse(EnergyHelper.isOutOfEnergy(player, new ManasSkillInstance(skill), 100, 1.0F));
        return before - existence.getMagicule();
    }

    private static ManasSkill magic(String path) {
        // Registers a Magic(1) skill at tensura:<path> directly in the skill registry.
        return Registry.register(SkillAPI.getSkillRegistry(), ResourceLocation.fromNamespaceAndPath("tensura", path), new Magic(1));
    }
}
