// Stand-in for the host (Tensura Skill Books): the book item; teaching Tensura skills is not part of the stand-in.
package com.sjyueluo.tensura_skill_books.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SkillStudyBookItem extends Item {
    public SkillStudyBookItem() {
        super(0);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }
}
