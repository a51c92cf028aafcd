package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrotra.tensuratraits.network.TraitNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 20: an Indulgent player's empty left click, reported by IndulgentClientEvents and recovered on the server. */
class IndulgentMissTest extends TestWorld {
    @Test
    void anIndulgentEmptyClickGivesTheMissHasteOnTheServer() {
        ServerPlayer player = joinAsClient("Gluttony");
        TraitData.grant(player, trait(TraitCatalog.INDULGENT_ID));
        // Lets the grant reach the client before the click, so the client knows the player is
        // Indulgent.
        tick(1);
        // Nothing is targeted, so this is an empty left click.
        Minecraft.getInstance().startAttack();
        // One tick: the server's own swing check needs two, so only the client's report can refill it.
        tick(1);
        assertTrue(TraitData.indulgentMissHasteUntil(player) > 0L);
        // A full attack strength shows the miss haste refilled the swing cooldown.
        assertEquals(1.0F, player.getAttackStrengthScale(0.0F));
    }

    @Test
    void withoutIndulgentTheMissPacketGivesNothing() {
        ServerPlayer player = joinAsClient("Gobta");
        // Sent directly, with no trait granted; the server must ignore it.
        TraitNetwork.sendAction(TraitNetwork.INDULGENT_MISS);
        tick(1);
        assertEquals(0L, TraitData.indulgentMissHasteUntil(player));
    }
}
