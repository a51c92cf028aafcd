/*
 * Gives trait books their own icon in the skill books mod.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.TraitCatalog;
import com.sjyueluo.tensura_skill_books.client.icon.IconData;
import com.sjyueluo.tensura_skill_books.client.icon.TensuraSkillIconResolver;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TensuraSkillIconResolver.class)
public abstract class SkillBookIconResolverMixin {
    @Inject(method = "resolve", at = @At("HEAD"), cancellable = true)
    private static void tensuraTraits$resolveTraitIcon(ResourceLocation id, CallbackInfoReturnable<IconData> info) {
        // When the id belongs to a trait, the resolver is cancelled and returns the entry's full
        // texture and its size; other ids fall through to the normal lookup.
        TraitCatalog.find(id).ifPresent(entry -> info.setReturnValue(IconData.fullTexture(entry.icon(), entry.iconWidth(), entry.iconHeight())));
    }
}
