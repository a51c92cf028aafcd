// Stand-in for the host (Tensura): a skill that costs magicules.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.world.entity.LivingEntity;

public class TensuraSkill extends ManasSkill {
    public TensuraSkill(int modes) {
        super(modes);
    }

    /** Takes cost times multiplier from the entity's magicules, or answers true when they fall short. */
    public boolean isOutOfEnergy(LivingEntity entity, ManasSkillInstance instance, int cost, float multiplier) {
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        double needed = cost * (double) multiplier;
        if (existence.getMagicule() < needed) return true;
        existence.setMagicule(existence.getMagicule() - needed);
        existence.markDirty();
        return false;
    }
}
