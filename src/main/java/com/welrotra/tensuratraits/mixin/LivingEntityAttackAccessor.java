/*
 * Mixin accessor that lets other code set LivingEntity's attackStrengthTicker field directly, the
 * counter vanilla uses for attack cooldown.
 */
package com.welrotra.tensuratraits.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Setter for LivingEntity's attack strength ticker. */
@Mixin(LivingEntity.class)
public interface LivingEntityAttackAccessor {
    @Accessor("attackStrengthTicker")
    void tensuraTraits$setAttackStrengthTicker(int value);
}
