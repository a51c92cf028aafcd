/*
 * Tests the Sword Saint title under each mode: by default a single holder keeps it, UNRESTRICTED
 * lets every owner keep it, and STRICT_SUCCESSION passes it on when the holder dies. Titles are
 * granted through TraitData, and a tick lets the server settle who keeps each one. The restart
 * reuses the same world folder, so the holder record must survive it.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 10: the Sword Saint title and its modes. */
class SwordSaintTest extends TestWorld {
    @Test
    void oneHolderKeepsTheTitleAcrossARestart() {
        ServerPlayer holder = saint(join("Hakurou"));
        tick(1);
        // The goblin's grant comes after Hakurou already holds the title, so the next tick takes
        // it away again.
        Mob rival = saint(spawn(TensuraEntityTypes.GOBLIN, 1, 0));
        tick(1);
        assertTrue(TraitData.owns(holder, TraitCatalog.SWORD_SAINT_ID));
        assertFalse(TraitData.owns(rival, TraitCatalog.SWORD_SAINT_ID));

        server.stopServer();
        // The new server reads the same world folder, so Hinata's later grant is removed because
        // Hakurou still holds the title.
        server = new MinecraftServer(worldFolder);
        level = server.overworld();
        ServerPlayer newcomer = saint(join("Hinata"));
        tick(1);
        assertFalse(TraitData.owns(newcomer, TraitCatalog.SWORD_SAINT_ID));
    }

    @Test
    void unrestrictedLetsEveryOwnerKeepIt() {
        TraitConfig.SWORD_SAINT_MODE.set(TraitConfig.SwordSaintMode.UNRESTRICTED);
        ServerPlayer first = saint(join("Hakurou"));
        ServerPlayer second = saint(join("Hinata"));
        tick(1);
        assertTrue(TraitData.owns(first, TraitCatalog.SWORD_SAINT_ID) && TraitData.owns(second, TraitCatalog.SWORD_SAINT_ID));
    }

    @Test
    void strictSuccessionPassesTheTitleToTheBestEligibleAndTellsEveryone() {
        TraitConfig.SWORD_SAINT_MODE.set(TraitConfig.SwordSaintMode.STRICT_SUCCESSION);
        ServerPlayer holder = saint(join("Hakurou"));
        ServerPlayer swordsman = join("Hinata");
        // The iron sword in Hinata's hand makes her eligible, and she is chosen over the
        // custom-named goblin.
        swordsman.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        Mob named = spawn(TensuraEntityTypes.GOBLIN, 1, 0);
        named.setCustomName(Component.literal("Gobta"));
        tick(1);
        kill(holder);
        assertTrue(TraitData.owns(swordsman, TraitCatalog.SWORD_SAINT_ID));
        assertFalse(TraitData.owns(named, TraitCatalog.SWORD_SAINT_ID));
        // Both the old holder and the successor receive the same announcement as their latest chat
        // message.
        assertEquals("Sword Saint has chosen Hinata.", holder.receivedMessages().getLast().getString());
        assertEquals("Sword Saint has chosen Hinata.", swordsman.receivedMessages().getLast().getString());
    }

    @Test
    void withNoEligibleSuccessorTheTitleStaysUnheld() {
        TraitConfig.SWORD_SAINT_MODE.set(TraitConfig.SwordSaintMode.STRICT_SUCCESSION);
        ServerPlayer holder = saint(join("Hakurou"));
        Mob unnamed = spawn(TensuraEntityTypes.GOBLIN, 1, 0);
        tick(1);
        // An unnamed goblin is not eligible, so the title is left with nobody.
        kill(holder);
        assertFalse(TraitData.owns(holder, TraitCatalog.SWORD_SAINT_ID));
        assertFalse(TraitData.owns(unnamed, TraitCatalog.SWORD_SAINT_ID));
        // With no holder, a later grant is kept.
        Mob later = saint(spawn(TensuraEntityTypes.GOBLIN, 1, 0));
        tick(1);
        assertTrue(TraitData.owns(later, TraitCatalog.SWORD_SAINT_ID));
    }

    private static <T extends LivingEntity> T saint(T entity) {
        TraitData.grant(entity, trait(TraitCatalog.SWORD_SAINT_ID));
        return entity;
    }

    private static void kill(LivingEntity entity) {
        // A generic kill for 1000 damage kills outright, which starts the death handling that
        // passes the title on.
        entity.hurt(entity.damageSources().genericKill(), 1000.0F);
    }
}
