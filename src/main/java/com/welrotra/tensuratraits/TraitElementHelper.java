/*
 * Works out the mana cost of casting a skill by checking the skill against nine element tags and
 * multiplying the cost down for each matching trait the caster has enabled. Earth, gravity,
 * lightning and space tags live in the tensura namespace and count only toward the general Loved
 * by Spirits discount. Water, flame, wind, darkness and light tags live in the tensura_traits
 * namespace and each also pairs with its own trait. The discounts stack: a 100-cost water skill
 * cast by someone with both Loved by Spirits and Loved by Water costs 100 × 0.90 × 0.85 = 76.5.
 */
package com.welrotra.tensuratraits;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;

/**
 * Identifies skill elements by tag and applies element trait discounts to magic costs.
 */
public final class TraitElementHelper {
    /**
     * All nine keys are created once, when the class loads.
     */
    private static final TagKey<ManasSkill> EARTH = tensuraTag("earth_skills");
    private static final TagKey<ManasSkill> FLAME = addonTag("blessing_fire");
    private static final TagKey<ManasSkill> GRAVITY = tensuraTag("gravity_skills");
    private static final TagKey<ManasSkill> LIGHTNING = tensuraTag("lightning_skills");
    private static final TagKey<ManasSkill> SPACE = tensuraTag("space_skills");
    private static final TagKey<ManasSkill> WATER = addonTag("blessing_water");
    private static final TagKey<ManasSkill> WIND = addonTag("blessing_wind");
    private static final TagKey<ManasSkill> DARKNESS = addonTag("blessing_darkness");
    private static final TagKey<ManasSkill> LIGHT = addonTag("blessing_light");

    private TraitElementHelper() {
    }

    public static float magicCostMultiplier(float baseCost, LivingEntity caster, ManasSkillInstance skill) {
        float cost = baseCost;
        // Computed once up front, because membership in any of the nine tags is what qualifies the
        // skill for the 10 percent spirits discount.
        boolean recognizedElement = isAnyElement(skill);

        if (recognizedElement && TraitData.isEnabled(caster, TraitCatalog.LOVED_BY_SPIRITS_ID)) {
            cost *= 0.90F;
        }
        // Each check is independent, so a skill carrying several element tags, such as water and
        // wind, receives every matching 15 percent cut in turn.
        if (skill.is(WATER) && TraitData.isEnabled(caster, TraitCatalog.LOVED_BY_WATER_ID)) cost *= 0.85F;
        if (skill.is(FLAME) && TraitData.isEnabled(caster, TraitCatalog.LOVED_BY_FIRE_ID)) cost *= 0.85F;
        if (skill.is(WIND) && TraitData.isEnabled(caster, TraitCatalog.LOVED_BY_WIND_ID)) cost *= 0.85F;
        if (skill.is(DARKNESS) && TraitData.isEnabled(caster, TraitCatalog.LOVED_BY_DARKNESS_ID)) cost *= 0.85F;
        if (skill.is(LIGHT) && TraitData.isEnabled(caster, TraitCatalog.LOVED_BY_LIGHT_ID)) cost *= 0.85F;
        return cost;
    }

    private static boolean isAnyElement(ManasSkillInstance skill) {
        return skill.is(EARTH) || skill.is(FLAME) || skill.is(GRAVITY) || skill.is(LIGHTNING)
                || skill.is(SPACE) || skill.is(WATER) || skill.is(WIND)
                || skill.is(DARKNESS) || skill.is(LIGHT);
    }

    /**
     * Builds a tag id such as tensura:skills/earth_skills in the skill registry.
     */
    private static TagKey<ManasSkill> tensuraTag(String path) {
        return TagKey.create(SkillAPI.getSkillRegistryKey(), ResourceLocation.fromNamespaceAndPath("tensura", "skills/" + path));
    }

    private static TagKey<ManasSkill> addonTag(String path) {
        return TagKey.create(SkillAPI.getSkillRegistryKey(), ResourceLocation.fromNamespaceAndPath("tensura_traits", "skills/" + path));
    }
}
