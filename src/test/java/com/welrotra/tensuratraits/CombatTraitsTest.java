/*
 * Runs the combat rules of TraitEvents through the real damage path. Each test grants traits to
 * the attacker or the defender, deals vanilla or Tensura damage, and compares health, motion or
 * projectile speed with expected products of the trait multipliers. Crit chances are pinned with
 * setRandom(rolls(...)), and arrows or zombies serve as attackers and targets.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.manasmods.tensura.damage.TensuraDamageTypes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 7: the combat rules in TraitEvents, through the host's damage pipeline. */
class CombatTraitsTest extends TestWorld {
    @Test
    void defenderReductionsMultiplyAndAPreventedFireHitDealsNothing() {
        ServerPlayer player = join("Souei");
        TraitData.grant(player, trait(TraitCatalog.RESILIENT_ID));
        TraitData.grant(player, trait(TraitCatalog.UNSTOPPABLE_ID));
        spawn(EntityType.ZOMBIE, 1, 0).doHurtTarget(player);
        // A zombie hit of 3 is cut by both reductions, and the two multiply together.
        assertEquals(20.0F - 3.0F * 0.93F * 0.85F, player.getHealth(), 1.0E-4F);

        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_FIRE_ID));
        float health = player.getHealth();
        // hurt returns false and health stays the same, so the fire hit is prevented entirely.
        assertFalse(player.hurt(player.damageSources().onFire(), 5.0F));
        assertEquals(health, player.getHealth());
    }

    @Test
    void tensuraDamageKindsMeetTheTraitsForThem() {
        ServerPlayer fire = join("Benimaru");
        TraitData.grant(fire, trait(TraitCatalog.LOVED_BY_FIRE_ID));
        fire.hurt(TensuraDamageTypes.getDamageSource(level, TensuraDamageTypes.FIRE_MAGIC), 4.0F);
        // Fire magic still lands in full, 4 of 20, unlike the plain fire source above.
        assertEquals(16.0F, fire.getHealth(), 1.0E-4F);

        ServerPlayer soul = join("Treyni");
        TraitData.grant(soul, trait(TraitCatalog.SOUL_HARDY_ID));
        TraitData.grant(soul, trait(TraitCatalog.SPIRITUALLY_BLESSED_ID));
        soul.hurt(TensuraDamageTypes.getDamageSource(level, TensuraDamageTypes.SPIRITUAL_ATTACK), 10.0F);
        // Both 0.8 reductions apply to spiritual damage and multiply.
        assertEquals(20.0F - 10.0F * 0.8F * 0.8F, soul.getHealth(), 1.0E-4F);

        ServerPlayer poisoned = join("Gobta");
        TraitData.grant(poisoned, trait(TraitCatalog.LOVED_BY_MAGICULES_ID));
        TraitData.grant(poisoned, trait(TraitCatalog.HARDY_ID));
        poisoned.hurt(TensuraDamageTypes.getDamageSource(level, TensuraDamageTypes.MAGICULE_POISON), 10.0F);
        // The 0.25 and 0.8 reductions multiply against magicule poison.
        assertEquals(20.0F - 10.0F * 0.25F * 0.8F, poisoned.getHealth(), 1.0E-4F);
    }

    @Test
    void attackerMultipliersStackAndTheCritChancesShareOneRoll() {
        ServerPlayer archer = join("Soka");
        TraitData.grant(archer, trait(TraitCatalog.KEEN_EYES_ID));
        TraitData.grant(archer, trait(TraitCatalog.DEADEYE_ID));
        // The arrow is never fired. It only serves as the direct source of the damage.
        Projectile arrow = spawn(EntityType.ARROW, 0, 0);
        Mob first = spawn(EntityType.ZOMBIE, 3, 0);
        Mob second = spawn(EntityType.ZOMBIE, 3, 0);
        // Keen Eyes 0.20 plus Deadeye 0.25: a roll of 0.44 crits, a roll of 0.45 does not.
        archer.setRandom(rolls(0.44D));
        first.hurt(archer.damageSources().arrow(arrow, archer), 4.0F);
        archer.setRandom(rolls(0.45D));
        second.hurt(archer.damageSources().arrow(arrow, archer), 4.0F);
        // The 1.25 and 1.35 multipliers both apply, and the 1.5 crit applies only to the 0.44
        // roll.
        assertEquals(20.0F - 4.0F * 1.25F * 1.35F * 1.5F, first.getHealth(), 1.0E-4F);
        assertEquals(20.0F - 4.0F * 1.25F * 1.35F, second.getHealth(), 1.0E-4F);
    }

    @Test
    void physicalAttacksIgnoreTheSummedShareOfArmor() {
        ServerPlayer player = join("Geld");
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        TraitData.grant(player, trait(TraitCatalog.SHATTER_FORCE_ID));
        Mob zombie = spawn(EntityType.ZOMBIE, 1, 0);
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(10.0D);
        zombie.hurt(player.damageSources().playerAttack(player), 10.0F);
        // Armor 10 against 10 damage reduces it by 2; Strong and Shatter Force keep 0.65 of that.
        assertEquals(20.0F - (10.0F - 2.0F * 0.65F), zombie.getHealth(), 1.0E-4F);
    }

    @Test
    void strongAddsKnockbackOnlyForAttackersWithoutTheAttribute() {
        ServerPlayer player = join("Diablo");
        Mob zombie = spawn(EntityType.ZOMBIE, 1, 0);
        TraitData.grant(zombie, trait(TraitCatalog.STRONG_ID));
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        // The Strong zombie's hit moves the player at 0.9, while the Strong player's hit below
        // moves its target at only 0.4.
        zombie.doHurtTarget(player);
        assertEquals(0.9D, player.getDeltaMovement().length(), 1.0E-6D);
        Mob target = spawn(EntityType.ZOMBIE, 1, 0);
        target.hurt(player.damageSources().playerAttack(player), 1.0F);
        assertEquals(0.4D, target.getDeltaMovement().length(), 1.0E-6D);
    }

    @Test
    void deadeyeAndLovedByWindSpeedAProjectileUpOnce() {
        ServerPlayer player = join("Ramiris");
        TraitData.grant(player, trait(TraitCatalog.DEADEYE_ID));
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_WIND_ID));
        Projectile arrow = EntityType.ARROW.create(level);
        arrow.setOwner(player);
        arrow.setDeltaMovement(new Vec3(1.0D, 0.0D, 0.0D));
        level.addFreshEntity(arrow);
        // Adding the arrow a second time must not raise its speed again: 1.0 becomes 1.32 once,
        // not 1.32 squared.
        level.addFreshEntity(arrow);
        assertEquals(1.32D, arrow.getDeltaMovement().x(), 1.0E-9D);
    }

    @Test
    void nimbleFingersDrawsFasterAndLovedByLightHealsMore() {
        ServerPlayer player = join("Kurobe");
        TraitData.grant(player, trait(TraitCatalog.NIMBLE_FINGERS_ID));
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_LIGHT_ID));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
        player.startUsingItem(InteractionHand.MAIN_HAND);
        tick(20);
        // Twenty ticks of use, and one more tick taken every 10 entity ticks.
        assertEquals(72000 - 22, player.getUseItemRemainingTicks());

        player.setHealth(10.0F);
        player.heal(2.0F);
        // Healing 2 gives 2.3, which is 1.15 times the amount.
        assertEquals(12.3F, player.getHealth(), 1.0E-4F);
    }
}
