// Stand-in for the host (Tensura Skill Books): its items.
package com.sjyueluo.tensura_skill_books.registry;

import com.sjyueluo.tensura_skill_books.item.SkillStudyBookItem;

import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    private static final Item BOOK = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("tensura_skill_books", "skill_study_book"), new SkillStudyBookItem());
    public static final RegistrySupplier<Item> SKILL_STUDY_BOOK = () -> BOOK;

    private ModItems() {
    }
}
