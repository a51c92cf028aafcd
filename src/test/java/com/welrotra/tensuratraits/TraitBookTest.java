/*
 * Tests study books for traits. The books are made by TraitCatalog.createBook and handled by the
 * Skill Books item, creative tab and icon resolver through the mod's mixins. The use helper puts a
 * new book in the main hand and uses it. Trait ownership, the stack count and the last chat
 * message then show what happened.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sjyueluo.tensura_skill_books.catalog.SkillCategory;
import com.sjyueluo.tensura_skill_books.client.icon.IconData;
import com.sjyueluo.tensura_skill_books.client.icon.TensuraSkillIconResolver;
import com.sjyueluo.tensura_skill_books.registry.ModCreativeTabs;
import com.sjyueluo.tensura_skill_books.util.SkillItemNbt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 15: trait books, through SkillStudyBookItemMixin, SkillBooksCreativeTabMixin and SkillBookIconResolverMixin. */
class TraitBookTest extends TestWorld {
    @Test
    void aBookGrantsItsTraitOrSaysWhyNot() {
        ServerPlayer player = join("Rimuru");
        ItemStack book = use(player, TraitCatalog.STRONG_ID);
        assertTrue(TraitData.owns(player, TraitCatalog.STRONG_ID));
        // A successful use consumes the one-book stack.
        assertTrue(book.isEmpty());

        // A trait the player already owns leaves the book unused, and the message names the trait.
        assertEquals(1, use(player, TraitCatalog.STRONG_ID).getCount());
        assertEquals(told("message.tensura_traits.already_has_trait", Component.literal("Strong")), lastMessage(player));

        // With TRAITS_GAINABLE off, nothing is granted and the player is told that acquisition is
        // disabled.
        TraitConfig.TRAITS_GAINABLE.set(false);
        use(player, TraitCatalog.TOUGH_ID);
        assertFalse(TraitData.owns(player, TraitCatalog.TOUGH_ID));
        assertEquals(told("message.tensura_traits.acquisition_disabled"), lastMessage(player));

        TraitConfig.TRAITS_GAINABLE.set(true);
        player.setGameMode(GameType.CREATIVE);
        // In creative mode the trait is granted but the book is not consumed.
        assertEquals(1, use(player, TraitCatalog.TOUGH_ID).getCount());
        assertTrue(TraitData.owns(player, TraitCatalog.TOUGH_ID));
    }

    @Test
    void theSkillBooksTabListsABookPerTraitWithTheTraitIcon() {
        List<ItemStack> tab = new ArrayList<>();
        ModCreativeTabs.addBooks((stack, visibility) -> tab.add(stack), SkillCategory.COMMON);
        // The common category lists one book per trait, in catalog order, each carrying the
        // trait's id as its skill id.
        assertEquals(TraitCatalog.all().stream().map(TraitCatalog.Entry::id).toList(),
                tab.stream().map(SkillItemNbt::getSkillId).toList());
        assertEquals("Skill Study Book: Sword Saint", tab.getLast().getHoverName().getString());

        // Trait ids resolve to the full 1254×1254 TAB_ICON texture, while a Tensura skill such as
        // water_blade keeps its own icon.
        assertEquals(IconData.fullTexture(TraitCatalog.TAB_ICON, 1254, 1254), TensuraSkillIconResolver.resolve(TraitCatalog.STRONG_ID));
        assertNotEquals(TraitCatalog.TAB_ICON, TensuraSkillIconResolver.resolve(ResourceLocation.fromNamespaceAndPath("tensura", "water_blade")).texture());
    }

    private ItemStack use(ServerPlayer player, ResourceLocation id) {
        ItemStack book = TraitCatalog.createBook(trait(id));
        player.setItemInHand(InteractionHand.MAIN_HAND, book);
        book.use(level, player, InteractionHand.MAIN_HAND);
        return book;
    }

    private static String lastMessage(ServerPlayer player) {
        return player.receivedMessages().getLast().getString();
    }

    private static String told(String key, Object... args) {
        // Resolves the key through the same translation lookup, so the comparison follows the lang
        // file.
        return Component.translatable(key, args).getString();
    }
}
