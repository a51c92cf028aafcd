/*
 * Runs /tensuratraits through the server dispatcher as a given player, with run returning the
 * command's result count and lastMessage reading its last feedback line. Operators can grant,
 * list, remove and give books, and the results count traits or items. The entity commands count
 * only living targets. A guest needs creative mode before granting is allowed.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** Job 14: the /tensuratraits commands. */
class CommandsTest extends TestWorld {
    @Test
    void grantListRemoveAndGivebookForAnOperator() {
        ServerPlayer op = join("Rimuru");
        server.getPlayerList().op(op);
        // performPrefixedCommand removes a leading slash, so both spellings work.
        assertEquals(1, run(op, "/tensuratraits grant strong"));
        // An unknown trait id returns 0 and grants nothing.
        assertEquals(0, run(op, "tensuratraits grant nosuchtrait"));
        // Exactly one bit is set in the owned mask, because the failed grant above added nothing.
        assertEquals(1, Long.bitCount(TraitData.ownedMask(op)));
        assertEquals(1, run(op, "tensuratraits entity list @s"));
        assertEquals("Rimuru traits: Strong [on]", lastMessage(op));
        assertEquals(1, run(op, "tensuratraits entity remove @s strong"));
        assertEquals("Removed 1 trait(s) across 1 living target(s).", lastMessage(op));
        run(op, "tensuratraits entity list @s");
        assertEquals("Rimuru traits: none", lastMessage(op));
        // Granting all returns one result for each catalog trait.
        assertEquals(TraitCatalog.all().size(), run(op, "tensuratraits grant all"));
        // Suggestions are only the trait ids that start with "st", in order.
        assertEquals(List.of("stern", "strong", "sturdy"), server.getCommands().getDispatcher()
                .getCompletionSuggestions("tensuratraits grant st", op.createCommandSourceStack()).getList());

        assertEquals(1, run(op, "tensuratraits givebook strong"));
        assertEquals(TraitCatalog.all().size(), run(op, "tensuratraits givebook all"));
        long dropped = level.getEntitiesOfClass(ItemEntity.class, op.getBoundingBox()).size();
        // The 36 main inventory slots fill first, and every book beyond that drops at the player's
        // feet.
        assertEquals(TraitCatalog.all().size() + 1 - 36, dropped);
    }

    @Test
    void entityCommandsCountOnlyLivingTargetsAndListRefusesOthers() {
        ServerPlayer op = join("Rimuru");
        server.getPlayerList().op(op);
        spawn(EntityType.ZOMBIE, 1, 0);
        var arrow = spawn(EntityType.ARROW, 1, 0);
        // @e also picks the arrow, but only the player and the zombie are living, so 2 are
        // counted.
        assertEquals(2, run(op, "tensuratraits entity grant @e tough"));
        assertEquals("Granted 2 trait level(s) across 2 living target(s).", lastMessage(op));
        // With the non-living arrow as the source, list @s gives 0.
        assertEquals(0, server.getCommands().performPrefixedCommand(new CommandSourceStack(arrow, level -> true),
                "tensuratraits entity list @s"));
    }

    @Test
    void othersNeedCreativeMode() {
        ServerPlayer guest = join("Gobta");
        // A non-operator in survival mode is refused and nothing is granted.
        assertEquals(0, run(guest, "tensuratraits grant strong"));
        assertFalse(TraitData.owns(guest, TraitCatalog.STRONG_ID));
        guest.setGameMode(GameType.CREATIVE);
        // The same player in creative mode may grant.
        assertEquals(1, run(guest, "tensuratraits grant strong"));
        assertTrue(TraitData.owns(guest, TraitCatalog.STRONG_ID));
    }

    private int run(ServerPlayer player, String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    private static String lastMessage(ServerPlayer player) {
        return player.receivedMessages().getLast().getString();
    }
}
