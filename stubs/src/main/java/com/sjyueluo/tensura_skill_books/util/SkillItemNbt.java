// Stand-in for the host (Tensura Skill Books): the skill id a book teaches.
package com.sjyueluo.tensura_skill_books.util;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class SkillItemNbt {
    private static final DataComponentType<ResourceLocation> SKILL_ID = new DataComponentType<>("tensura_skill_books:skill_id");

    private SkillItemNbt() {
    }

    public static void setSkillId(ItemStack stack, ResourceLocation id) {
        stack.set(SKILL_ID, id);
    }

    /** Null when the book names no skill. */
    public static ResourceLocation getSkillId(ItemStack stack) {
        return stack.get(SKILL_ID);
    }
}
