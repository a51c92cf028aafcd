/*
 * Exercises how traits are first assigned: the first-join roll for players, the spawn roll for
 * Tensura NPCs, inheritance through BabyEntitySpawnEvent, and keeping traits on respawn. Each test
 * sets TraitConfig values before the event that reads them, because TestWorld resets the spec and
 * zeroes both starting chances. Owned traits come back as a long bit mask indexed by catalog
 * position. Bit counts and trailing zeros therefore map straight to TraitCatalog entries.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrotra.tensuratraits.client.ClientTraitState;

import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 5: traits a player or a Tensura NPC starts with, inherits at birth, and keeps on respawn. */
class StartingTraitsTest extends TestWorld {
    @Test
    void firstJoinRollsAnnouncesAndSyncsAndALaterJoinNeverRollsAgain() {
        // A chance of 100 forces the roll, and the default cap limits it to exactly one trait.
        TraitConfig.PLAYER_STARTING_CHANCE.set(100.0D);
        ServerPlayer player = joinAsClient("Rimuru");
        long owned = TraitData.ownedMask(player);
        assertEquals(1, Long.bitCount(owned));
        // The single set bit's position is the rolled trait's catalog index.
        TraitCatalog.Entry rolled = TraitCatalog.all().get(Long.numberOfTrailingZeros(owned));
        // The one chat message is the roll announcement, and it must name the rolled trait.
        assertEquals(1, player.receivedMessages().size());
        assertTrue(player.receivedMessages().getFirst().getString().contains(rolled.name().getString()));
        // One tick lets the sync payload reach ClientTraitState.
        tick(1);
        assertTrue(ClientTraitState.owned(TraitCatalog.indexOf(rolled.id())));

        // Raising the cap to 5 and joining again must change neither the mask nor the message
        // count, so a player who has already rolled is never rolled again.
        TraitConfig.MAX_PLAYER_STARTING_TRAITS.set(5);
        server.getPlayerList().remove(player);
        server.getPlayerList().placeNewPlayer(player);
        assertEquals(owned, TraitData.ownedMask(player));
        assertEquals(1, player.receivedMessages().size());
    }

    @Test
    void rarityWeightsPickTheRollAndOnlyOneLovedByTraitIsKept() {
        TraitConfig.PLAYER_STARTING_CHANCE.set(100.0D);
        TraitConfig.MAX_PLAYER_STARTING_TRAITS.set(64);
        // With common, uncommon and epic weights at zero and a cap of 64, only rare traits can be
        // rolled.
        TraitConfig.COMMON_RARITY_WEIGHT.set(0.0D);
        TraitConfig.UNCOMMON_RARITY_WEIGHT.set(0.0D);
        TraitConfig.EPIC_RARITY_WEIGHT.set(0.0D);
        ServerPlayer player = join("Shion");
        long rare = TraitCatalog.all().stream().filter(t -> t.rarity() == TraitCatalog.Rarity.RARE).count();
        long lovedBy = TraitCatalog.all().stream().filter(t -> TraitData.owns(player, t) && TraitCatalog.isLovedBy(t)).count();
        assertEquals(1, lovedBy);
        // Every rare trait but six is owned, and exactly one Loved By trait remains after the
        // Loved By rule trims the set.
        assertEquals(rare - 6, Long.bitCount(TraitData.ownedMask(player)));
        assertTrue(TraitCatalog.all().stream().filter(t -> TraitData.owns(player, t)).allMatch(t -> t.rarity() == TraitCatalog.Rarity.RARE));
    }

    @Test
    void onlyTensuraNpcsRollWhileTheNpcSwitchIsOn() {
        TraitConfig.NPC_STARTING_CHANCE.set(100.0D);
        // The goblin rolls one trait. The zombie is marked initialized but owns nothing, because
        // only Tensura NPCs roll.
        assertEquals(1, Long.bitCount(TraitData.ownedMask(spawn(TensuraEntityTypes.GOBLIN, 0, 0))));
        Mob zombie = spawn(EntityType.ZOMBIE, 0, 0);
        assertTrue(TraitData.isInitialized(zombie));
        assertEquals(0L, TraitData.ownedMask(zombie));
        // With NPC traits switched off, a goblin rolls nothing even at a chance of 100.
        TraitConfig.NPC_TRAITS_ENABLED.set(false);
        assertEquals(0L, TraitData.ownedMask(spawn(TensuraEntityTypes.GOBLIN, 0, 0)));
    }

    @Test
    void aChildInheritsByTheParentChancesKeepsOneLovedByTraitAndIsCapped() {
        // Turning off the child's natural roll leaves inheritance as the only source, and a cap of
        // 10 is too high to cut anything.
        TraitConfig.NPC_CHILD_NATURAL_TRAITS.set(false);
        TraitConfig.MAX_NPC_STARTING_TRAITS.set(10);
        Mob a = parent(TraitCatalog.STRONG_ID, TraitCatalog.TOUGH_ID, TraitCatalog.LOVED_BY_WATER_ID);
        Mob b = parent(TraitCatalog.STRONG_ID, TraitCatalog.LOVED_BY_FIRE_ID);

        TraitConfig.ONE_PARENT_INHERITANCE_CHANCE.set(0.0D);
        TraitConfig.BOTH_PARENTS_INHERITANCE_CHANCE.set(100.0D);
        // With only the both-parents chance at 100, Strong, which both parents hold, is the only
        // trait passed on.
        assertEquals(mask(TraitCatalog.STRONG_ID), TraitData.ownedMask(birth(a, b)));

        TraitConfig.ONE_PARENT_INHERITANCE_CHANCE.set(100.0D);
        // Once the one-parent chance is also 100, Tough comes from parent a alone. The two Loved
        // By traits clash, so the != check requires exactly one of them.
        Mob child = birth(a, b);
        assertTrue(TraitData.owns(child, TraitCatalog.STRONG_ID) && TraitData.owns(child, TraitCatalog.TOUGH_ID));
        assertTrue(TraitData.owns(child, TraitCatalog.LOVED_BY_WATER_ID) != TraitData.owns(child, TraitCatalog.LOVED_BY_FIRE_ID));

        TraitConfig.MAX_NPC_STARTING_TRAITS.set(1);
        // A cap of 1 trims the inherited set to a single bit.
        assertEquals(1, Long.bitCount(TraitData.ownedMask(birth(a, b))));

        // A zombie child is not a Tensura NPC, so the event leaves it uninitialized.
        Mob zombie = EntityType.ZOMBIE.create(level);
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(a, b, zombie));
        assertFalse(TraitData.isInitialized(zombie));
    }

    @Test
    void respawnKeepsTheTraitsAndTheirModifiers() {
        ServerPlayer player = join("Benimaru");
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        ServerPlayer respawned = server.getPlayerList().respawn(player, false);
        assertTrue(TraitData.owns(respawned, TraitCatalog.STRONG_ID));
        // Attack damage of 1.25 against the player base of 1.0 shows that Strong's modifier was
        // put back on the new player entity that respawn returns.
        assertEquals(1.25D, respawned.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-9D);
    }

    private Mob parent(net.minecraft.resources.ResourceLocation... traits) {
        Mob parent = spawn(TensuraEntityTypes.GOBLIN, 0, 0);
        for (var id : traits) TraitData.grant(parent, trait(id));
        return parent;
    }

    /**
     * Creates a goblin without adding it to the level and posts the breeding event for it.
     */
    private Mob birth(Mob a, Mob b) {
        Mob child = TensuraEntityTypes.GOBLIN.create(level);
        NeoForge.EVENT_BUS.post(new BabyEntitySpawnEvent(a, b, child));
        return child;
    }

    private static long mask(net.minecraft.resources.ResourceLocation id) {
        // Single-bit mask at the trait's catalog index, the same layout as ownedMask.
        return 1L << TraitCatalog.indexOf(id);
    }
}
