/*
 * Adds a book for each trait to the skill books creative tab, after the mod's own books of the
 * same category.
 */
package com.welrotra.tensuratraits.mixin;

import com.welrotra.tensuratraits.TraitCatalog;
import com.sjyueluo.tensura_skill_books.catalog.SkillCategory;
import com.sjyueluo.tensura_skill_books.registry.ModCreativeTabs;

import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModCreativeTabs.class)
public abstract class SkillBooksCreativeTabMixin {
    @Inject(method = "addBooks", at = @At("TAIL"))
    private static void tensuraTraits$addTraitBook(CreativeModeTab.Output output, SkillCategory category, CallbackInfo info) {
        for (TraitCatalog.Entry entry : TraitCatalog.all()) {
            // addBooks runs once per category, so each trait appears only under the category its
            // entry names, both in the tab and in search.
            if (entry.bookCategory() == category) {
                output.accept(TraitCatalog.createBook(entry), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
            }
        }
    }
}
