/*
 * Calls DeathHandler.gainEPEntity directly and reads each entity's EP from its existence storage.
 * While a subordinate with Family Oriented is nearby, a 90 EP reward is split evenly among the
 * owner and its named subordinates. Once the trait is revoked, the owner keeps the whole reward.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.manasmods.tensura.handler.DeathHandler;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.SubordinateHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

/** Job 11: Family Oriented splits an EP reward among nearby family, through DeathHandlerMixin. */
class FamilyTraitsTest extends TestWorld {
    @Test
    void anEpRewardIsSplitEvenlyOnlyWithAProviderNearby() {
        ServerPlayer player = join("Rimuru");
        Mob shion = member(player, "Shion");
        Mob shuna = member(player, "Shuna");
        Mob victim = spawn(TensuraEntityTypes.GOBLIN, 5, 0);
        TraitData.grant(shion, trait(TraitCatalog.FAMILY_ORIENTED_ID));
        // 90 split three ways gives 30 to the player and 30 to each member.
        DeathHandler.gainEPEntity(player, victim, 90.0D);
        assertEquals(30.0D, ep(player));
        assertEquals(30.0D, ep(shion));
        assertEquals(30.0D, ep(shuna));

        TraitData.revoke(shion, trait(TraitCatalog.FAMILY_ORIENTED_ID));
        DeathHandler.gainEPEntity(player, victim, 90.0D);
        // With no provider left, the player gains the full 90, for 30 + 90 = 120, and the other
        // member's 30 stays unchanged.
        assertEquals(120.0D, ep(player));
        assertEquals(30.0D, ep(shuna));
    }

    private Mob member(ServerPlayer owner, String name) {
        // Spawns a named goblin owned by the player, which counts as family.
        Mob member = spawn(TensuraEntityTypes.GOBLIN, 2, 0);
        member.setCustomName(Component.literal(name));
        SubordinateHelper.setSubordinateOwner(member, owner);
        return member;
    }

    private static double ep(LivingEntity entity) {
        return TensuraStorages.getExistenceFrom(entity).getEP();
    }
}
