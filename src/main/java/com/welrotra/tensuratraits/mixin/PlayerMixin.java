/*
 * Scales down food exhaustion for players with stamina traits.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.TraitData;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Player.class)
public abstract class PlayerMixin {
    @ModifyVariable(method = "causeFoodExhaustion", at = @At("HEAD"), argsOnly = true)
    private float tensuraTraits$athleticStamina(float exhaustion) {
        Player player = (Player) (Object) this;
        float reduction = 0.0F;
        if (TraitData.isEnabled(player, TraitCatalog.ATHLETIC_ID)) reduction += 5.0F;
        if (TraitData.isEnabled(player, TraitCatalog.VIGOROUS_ID)) reduction += 20.0F;
        if (TraitData.isEnabled(player, TraitCatalog.FLEET_ID)) reduction += 8.0F;
        // Reductions add up and scale exhaustion by 4/(4+r). Athletic alone gives 4/9 ≈ 0.44, and
        // all three give r = 33 and 4/37 ≈ 0.11; with none enabled the value is untouched.
        return reduction > 0.0F ? exhaustion * (4.0F / (4.0F + reduction)) : exhaustion;
    }
}
