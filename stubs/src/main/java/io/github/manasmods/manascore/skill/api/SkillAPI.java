// Stand-in for the host (ManasCore): the skill registry and each entity's skills.
package io.github.manasmods.manascore.skill.api;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final ResourceKey<Registry<ManasSkill>> KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("manascore", "skills"));
    private static final Registry<ManasSkill> REGISTRY = new Registry<>(KEY);
    private static final Map<LivingEntity, Skills> SKILLS = new WeakHashMap<>();

    private SkillAPI() {
    }

    public static ResourceKey<Registry<ManasSkill>> getSkillRegistryKey() {
        return KEY;
    }

    public static Registry<ManasSkill> getSkillRegistry() {
        return REGISTRY;
    }

    public static Skills getSkillsFrom(LivingEntity entity) {
        return SKILLS.computeIfAbsent(entity, key -> new Skills());
    }
}
