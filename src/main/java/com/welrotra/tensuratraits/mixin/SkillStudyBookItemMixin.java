/*
 * Turns skill study books whose skill id names a trait into trait books. Use is intercepted first,
 * the trait is granted on the server, and the book's original behaviour is skipped for those
 * stacks.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.TraitConfig;
import com.sjyueluo.tensura_skill_books.item.SkillStudyBookItem;
import com.sjyueluo.tensura_skill_books.util.SkillItemNbt;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkillStudyBookItem.class)
public abstract class SkillStudyBookItemMixin {
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void tensuraTraits$useTraitBook(Level world, Player player, InteractionHand hand,
                                            CallbackInfoReturnable<InteractionResultHolder<ItemStack>> info) {
        ItemStack stack = player.getItemInHand(hand);
        TraitCatalog.Entry entry = TraitCatalog.find(SkillItemNbt.getSkillId(stack)).orElse(null);
        // Books for any other skill return here and run the normal use.
        if (entry == null) return;
        if (!world.isClientSide() && world instanceof ServerLevel serverLevel) {
            if (!TraitConfig.TRAITS_GAINABLE.get()) {
                player.displayClientMessage(Component.translatable("message.tensura_traits.acquisition_disabled"), true);
            } else if (player instanceof ServerPlayer serverPlayer && TraitCatalog.grant(serverPlayer, entry)) {
                // Creative players keep the book; others spend one book per successful grant.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                serverLevel.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.8F, 0.475F);
            } else {
                player.displayClientMessage(Component.translatable("message.tensura_traits.already_has_trait", entry.name()), true);
            }
        }
        // This is reached on both sides, so the original use is cancelled even when the config
        // blocks gaining or the grant fails. sidedSuccess reports success on the client and
        // consume on the server.
        info.setReturnValue(InteractionResultHolder.sidedSuccess(stack, world.isClientSide()));
    }
}
