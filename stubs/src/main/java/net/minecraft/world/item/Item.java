// Stand-in for the host (Minecraft): an item kind.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final int useDuration;

    /** The use duration is how many ticks the item can be held in use; 0 for items that are not held. */
    public Item(int useDuration) {
        this.useDuration = useDuration;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Any positive duration starts use here; the game's base Item does that only for food.
        if (useDuration <= 0) return InteractionResultHolder.pass(stack);
        player.startUsingItem(hand);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return useDuration;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item"));
    }
}
