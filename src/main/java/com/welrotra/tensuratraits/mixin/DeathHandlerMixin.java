/*
 * Runs at the start of the Tensura DeathHandler's gainEPEntity and offers each EP reward to
 * FamilyOrientedRewards first. When that call reports it split the reward, the original grant is
 * cancelled, so the gainer receives only their share instead of a share plus the full amount.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.FamilyOrientedRewards;

import io.github.manasmods.tensura.handler.DeathHandler;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DeathHandler.class, remap = false)
public abstract class DeathHandlerMixin {
    /**
     * Cancels the original EP reward when Family Oriented has already split it
     * among nearby family members.
     */
    @Inject(method = "gainEPEntity", at = @At("HEAD"), cancellable = true)
    private static void tensuraTraits$shareFamilyReward(LivingEntity gainer, LivingEntity source, double amount, CallbackInfo callback) {
        // Each share re-enters this hook, but distribute returns false during its own loop, so
        // those calls proceed normally.
        if (FamilyOrientedRewards.distribute(gainer, source, amount)) {
            callback.cancel();
        }
    }
}
