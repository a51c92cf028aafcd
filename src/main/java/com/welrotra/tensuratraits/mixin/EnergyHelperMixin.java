/*
 * Lets traits change the energy check of skills. Inside EnergyHelper.isOutOfEnergy, the call to
 * TensuraSkill.isOutOfEnergy is redirected so its multiplier first goes through
 * TraitElementHelper.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.TraitElementHelper;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.util.EnergyHelper;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(EnergyHelper.class)
public abstract class EnergyHelperMixin {
    @Redirect(
            method = "isOutOfEnergy(Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;IF)Z",
            at = @At(value = "INVOKE", target = "Lio/github/manasmods/tensura/ability/TensuraSkill;isOutOfEnergy(Lnet/minecraft/world/entity/LivingEntity;Lio/github/manasmods/manascore/skill/api/ManasSkillInstance;IF)Z")
    )
    private static boolean tensuraTraits$elementalCost(TensuraSkill skill, LivingEntity living,
                                                       ManasSkillInstance instance, int cost, float multiplier) {
        // The same skill, entity, instance and base cost are passed on; only the float multiplier
        // is replaced by the value magicCostMultiplier derives from the original multiplier, the
        // entity and the skill instance.
        return skill.isOutOfEnergy(living, instance, cost, TraitElementHelper.magicCostMultiplier(multiplier, living, instance));
    }
}
