// Stand-in for the host (Tensura Skill Books): fills a category's creative tab; the stand-in has no books of its own.
package com.sjyueluo.tensura_skill_books.registry;

import com.sjyueluo.tensura_skill_books.catalog.SkillCategory;

import net.minecraft.world.item.CreativeModeTab;

public final class ModCreativeTabs {
    private ModCreativeTabs() {
    }

    public static void addBooks(CreativeModeTab.Output output, SkillCategory category) {
    }
}
