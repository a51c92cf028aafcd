/*
 * Exposes a setter for MobEffectInstance's duration field, so an effect's remaining time can be
 * changed in place.
 */
package com.welrotra.tensuratraits.mixin;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MobEffectInstance.class)
public interface MobEffectInstanceAccessor {
    @Accessor("duration")
    void tensuraTraits$setDuration(int duration);
}
