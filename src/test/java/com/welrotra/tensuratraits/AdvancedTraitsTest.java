/*
 * Runs the advanced traits end to end: each test grants traits through TraitData, drives real
 * hurt, attack or tick calls on the test world, then checks health, attributes, effects or removed
 * entities. Chance-based traits are pinned with setRandom(rolls(...)) so they resolve the same way
 * every run. The subordinate helper builds a named, owned goblin, and hungry makes a player that
 * cannot regenerate. Together they mean a health change can only come from the traits under test.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import io.github.manasmods.tensura.registry.entity.TensuraEntityTypes;
import io.github.manasmods.tensura.util.SubordinateHelper;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Job 9: the advanced traits in AdvancedTraitEvents, through the host's damage pipeline and ticks. */
class AdvancedTraitsTest extends TestWorld {
    @Test
    void swordSaintParriesHalvesArmorAndDispelsOtherBarriers() {
        ServerPlayer saint = join("Hakurou");
        TraitData.grant(saint, trait(TraitCatalog.SWORD_SAINT_ID));
        saint.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        // A low roll of 0.1 is expected to trigger the parry, so the zombie's hit should never
        // land.
        saint.setRandom(rolls(0.1D));
        spawn(EntityType.ZOMBIE, 1, 0).doHurtTarget(saint);
        // Players start at 20 health, so an unchanged 20 shows the whole hit was parried.
        assertEquals(20.0F, saint.getHealth());

        Mob zombie = spawn(EntityType.ZOMBIE, 1, 0);
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(20.0D);
        // The two barriers sit side by side. One has no owner and the other belongs to the saint,
        // so one hit can show which kind gets dispelled.
        BarrierEntity foreign = spawn(TensuraEntityTypes.BARRIER, 3, 0);
        BarrierEntity own = spawn(TensuraEntityTypes.BARRIER, 3, 0);
        own.setOwner(saint);
        zombie.hurt(saint.damageSources().playerAttack(saint), 10.0F);
        // 10 is raised to 10 × 0.8 / 0.4 = 20, which armor 20 then cuts by 40%.
        assertEquals(8.0F, zombie.getHealth(), 1.0E-4F);
        // The saint's hit removes the barrier it does not own and leaves its own standing.
        assertTrue(foreign.isRemoved());
        assertFalse(own.isRemoved());
    }

    @Test
    void mercilessIgnoresArmorOfWeakenedTargetsAndHastesOnAKill() {
        ServerPlayer player = join("Shuna");
        TraitData.grant(player, trait(TraitCatalog.MERCILESS_ID));
        Mob healthy = spawn(EntityType.ZOMBIE, 1, 0);
        healthy.getAttribute(Attributes.ARMOR).setBaseValue(20.0D);
        healthy.hurt(player.damageSources().playerAttack(player), 10.0F);
        // A full-health target keeps its armor. 10 damage against armor 20 keeps 1 − 15/25 = 0.4
        // of itself, so 4 is taken and 16 health is left.
        assertEquals(16.0F, healthy.getHealth(), 1.0E-4F);

        Mob weakened = spawn(EntityType.ZOMBIE, 1, 0);
        weakened.getAttribute(Attributes.ARMOR).setBaseValue(20.0D);
        // At 5 of 20 health this zombie counts as weakened. Its armor is ignored, so the 10 damage
        // kills it outright.
        weakened.setHealth(5.0F);
        weakened.hurt(player.damageSources().playerAttack(player), 10.0F);
        assertTrue(weakened.isDeadOrDying());
        // The ticks give the kill reward time to apply. Attack speed then reads the player's base
        // of 4 times 1.5.
        tick(5);
        assertEquals(4.0D * 1.5D, player.getAttributeValue(Attributes.ATTACK_SPEED), 1.0E-9D);
    }

    @Test
    void mercilessUndoesTheShieldOfAWeakenedTarget() {
        ServerPlayer attacker = join("Shuna");
        ServerPlayer blocker = join("Gobta");
        blocker.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        blocker.startUsingItem(InteractionHand.OFF_HAND);
        blocker.setHealth(6.0F);
        // Without the trait, the raised shield blocks the whole 4 and health stays at 6.
        blocker.hurt(attacker.damageSources().playerAttack(attacker), 4.0F);
        assertEquals(6.0F, blocker.getHealth());
        TraitData.grant(attacker, trait(TraitCatalog.MERCILESS_ID));
        // Once Merciless is granted, the same hit on a blocker at 6 of 20 health passes the shield
        // and deals the full 4.
        blocker.hurt(attacker.damageSources().playerAttack(attacker), 4.0F);
        assertEquals(2.0F, blocker.getHealth(), 1.0E-4F);
    }

    @Test
    void viciousLastStandSavesOnceThenWaitsForItsCooldown() {
        // hungry turns natural regeneration off, so only the trait can change this player's
        // health.
        ServerPlayer player = hungry(join("Gobta"));
        TraitData.grant(player, trait(TraitCatalog.VICIOUS_ID));
        Mob zombie = spawn(EntityType.ZOMBIE, 1, 0);
        player.setHealth(5.0F);
        // A lethal 10 against 5 health is expected to leave the player at exactly 1.
        player.hurt(player.damageSources().mobAttack(zombie), 10.0F);
        assertEquals(1.0F, player.getHealth());
        // The immediate second hit also leaves 1. Only after 100 ticks does the third lethal hit
        // kill, which shows the save is spent until its cooldown ends.
        player.hurt(player.damageSources().mobAttack(zombie), 10.0F);
        assertEquals(1.0F, player.getHealth());
        tick(100);
        player.hurt(player.damageSources().mobAttack(zombie), 10.0F);
        assertTrue(player.isDeadOrDying());
    }

    @Test
    void heinousBleedTicksEveryTwentyTicksUntilItEnds() {
        ServerPlayer player = join("Souka");
        TraitData.grant(player, trait(TraitCatalog.HEINOUS_ID));
        Mob zombie = spawn(EntityType.ZOMBIE, 1, 0);
        // A roll of 0.0 forces the bleed onto this 2-damage hit.
        player.setRandom(rolls(0.0D));
        zombie.hurt(player.damageSources().playerAttack(player), 2.0F);
        // The roll is then set high, so the 100 ticks measure only the bleed that was already
        // applied.
        player.setRandom(rolls(0.9D));
        tick(100);
        // 20 health, minus the 2 of the hit, minus 5 of bleed over the 100 ticks.
        assertEquals(20.0F - 2.0F - 5.0F, zombie.getHealth(), 1.0E-4F);
        // A bleedUntil of 0 means the bleed has run out and its record was cleared.
        assertEquals(0L, TraitData.bleedUntil(zombie));
    }

    @Test
    void indulgentSplitsAHeavyHitAndDealsTheRestLater() {
        ServerPlayer player = hungry(join("Gabiru"));
        TraitData.grant(player, trait(TraitCatalog.INDULGENT_ID));
        player.hurt(player.damageSources().mobAttack(spawn(EntityType.ZOMBIE, 1, 0)), 10.0F);
        // Only half of the heavy 10 lands at once, taking health from 20 to 15.
        assertEquals(15.0F, player.getHealth(), 1.0E-4F);
        tick(100);
        // The other 5 is dealt later within the 100 ticks, which brings health to 10.
        assertEquals(10.0F, player.getHealth(), 1.0E-4F);
    }

    @Test
    void heartyHealsTheFamilyAfterACriticalHitButNotTheDead() {
        ServerPlayer player = hungry(join("Benimaru"));
        TraitData.grant(player, trait(TraitCatalog.HEARTY_ID));
        // The ticks let the attack charge refill. Vanilla needs that charge, together with falling
        // and not being on the ground as set below, before a swing can crit.
        tick(10);
        player.setHealth(10.0F);
        player.fallDistance = 1.0F;
        player.setOnGround(false);
        player.attack(spawn(EntityType.ZOMBIE, 1, 0));
        // Receiving Speed shows the critical hit triggered Hearty.
        assertNotNull(player.getEffect(MobEffects.MOVEMENT_SPEED));
        tick(60);
        // Regeneration is off, so the rise from 10 to 16 comes from the queued heal alone.
        assertEquals(16.0F, player.getHealth(), 1.0E-4F);
        // Healing still queued when the player dies does not lift a dead player's health.
        player.fallDistance = 1.0F;
        // This crit queues another heal, and the kill right after it leaves that heal pending.
        player.attack(spawn(EntityType.ZOMBIE, 1, 0));
        player.hurt(player.damageSources().genericKill(), 100.0F);
        tick(60);
        assertTrue(player.isDeadOrDying());
    }

    @Test
    void footSoldierAndMightyCountOnlyNamedFamilyInRange() {
        ServerPlayer player = join("Rimuru");
        // This member is both named and owned, so only its bonuses are expected to count.
        Mob member = subordinate(player, "Ranga");
        TraitData.grant(member, trait(TraitCatalog.FOOT_SOLDIER_ID));
        TraitData.grant(member, trait(TraitCatalog.MIGHTY_ID));
        // The stranger is named but has no owner, so its Mighty must not count.
        Mob stranger = spawn(TensuraEntityTypes.GOBLIN, 2, 0);
        stranger.setCustomName(Component.literal("Stranger"));
        TraitData.grant(stranger, trait(TraitCatalog.MIGHTY_ID));
        // This goblin is owned but unnamed, so its Foot Soldier must not count.
        Mob unnamed = spawn(TensuraEntityTypes.GOBLIN, 2, 0);
        SubordinateHelper.setSubordinateOwner(unnamed, player);
        TraitData.grant(unnamed, trait(TraitCatalog.FOOT_SOLDIER_ID));
        tick(5);
        // The player's armor, attack and max health rise only by the named member's bonuses.
        assertEquals(5.0D, player.getAttributeValue(Attributes.ARMOR), 1.0E-9D);
        assertEquals(1.0D + 6.0D, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-9D);
        assertEquals(30.0F, player.getMaxHealth(), 1.0E-4F);
    }

    /**
     * Spawns a goblin, names it and sets its owner. Both the name and the owner are needed for it
     * to count as named family.
     */
    Mob subordinate(ServerPlayer owner, String name) {
        Mob member = spawn(TensuraEntityTypes.GOBLIN, 2, 0);
        member.setCustomName(Component.literal(name));
        SubordinateHelper.setSubordinateOwner(member, owner);
        return member;
    }

    /** Without saturation and below 18 food a player does not heal on its own. */
    static ServerPlayer hungry(ServerPlayer player) {
        player.getFoodData().setFoodLevel(10);
        player.getFoodData().setSaturation(0.0F);
        // The same player is returned, so the call can wrap join(...) inline.
        return player;
    }
}
