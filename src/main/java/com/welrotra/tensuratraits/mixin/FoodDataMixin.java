/*
 * Shortens the natural healing interval for players who have the Healthy trait enabled.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.TraitData;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(FoodData.class)
public abstract class FoodDataMixin {
    @ModifyConstant(
            method = "tick",
            constant = @Constant(intValue = 80, ordinal = 0)
    )
    private int tensuraTraits$healthyNaturalHealingInterval(int interval, Player player) {
        // Replaces the first int 80 in FoodData.tick. At 20 ticks per second, a heal every 4
        // seconds becomes one every 3; other players keep 80.
        return TraitData.isEnabled(player, TraitCatalog.HEALTHY_ID) ? 60 : interval;
    }
}
