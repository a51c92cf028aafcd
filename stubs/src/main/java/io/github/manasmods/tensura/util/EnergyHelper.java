// Stand-in for the host (Tensura): magicule and EP figures, and the energy check before a skill is used.
package io.github.manasmods.tensura.util;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;

import net.minecraft.world.entity.LivingEntity;

public final class EnergyHelper {
    private EnergyHelper() {
    }

    public static double getMaxMagicule(LivingEntity entity) {
        return entity.getAttribute(TensuraAttributes.MAX_MAGICULE) == null ? 0.0D
                : entity.getAttributeValue(TensuraAttributes.MAX_MAGICULE);
    }

    /** The maximum magicules together with the EP gained from kills. */
    public static double getMaxEP(LivingEntity entity) {
        return getMaxMagicule(entity) + TensuraStorages.getExistenceFrom(entity).getEP();
    }

    /** True when the entity cannot pay the skill's cost times the multiplier; otherwise the cost is paid. */
    public static boolean isOutOfEnergy(LivingEntity entity, ManasSkillInstance instance, int cost, float multiplier) {
        TensuraSkill skill = (TensuraSkill) instance.getSkill();
        return skill.isOutOfEnergy(entity, instance, cost, multiplier);
    }
}
