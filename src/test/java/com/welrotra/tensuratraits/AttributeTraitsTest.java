/*
 * Checks that traits show up as attribute modifiers. Owning an enabled trait adds its modifier,
 * while revoking it or toggling it off takes the bonus away. Modifiers from different traits on
 * the same attribute compound by multiplication. The sprint and burning bonuses follow the
 * player's state from one tick to the next. Fire reductions from several traits do not stack.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Job 6: attribute bonuses of owned, enabled traits, and the state-dependent ones. */
class AttributeTraitsTest extends TestWorld {
    /**
     * The modifier id Strong puts on attack damage, so its presence can be checked directly.
     */
    private static final ResourceLocation STRONG_DAMAGE = ResourceLocation.fromNamespaceAndPath("tensura_traits", "strong_attack_damage");

    @Test
    void modifiersFollowOwningAndEnabling() {
        ServerPlayer player = join("Gobta");
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        assertNotNull(player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(STRONG_DAMAGE));
        // Attack damage 1 becomes 1.25, and knockback goes from 0 to 0.5.
        assertEquals(1.25D, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-9D);
        assertEquals(0.5D, player.getAttributeValue(Attributes.ATTACK_KNOCKBACK), 1.0E-9D);

        TraitData.revoke(player, trait(TraitCatalog.STRONG_ID));
        assertNull(player.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(STRONG_DAMAGE));

        // Toggling only works once this config flag is on. A toggled-off trait stays owned but
        // gives no bonus.
        TraitConfig.TRUE_PASSIVES_TOGGLEABLE.set(true);
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        TraitData.toggle(player, trait(TraitCatalog.STRONG_ID));
        assertEquals(1.0D, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-9D);
    }

    @Test
    void separateMultipliersOnOneAttributeMultiplyEachOther() {
        ServerPlayer player = join("Ranga");
        TraitData.grant(player, trait(TraitCatalog.STRONG_ID));
        TraitData.grant(player, trait(TraitCatalog.MIGHTY_ID));
        // The two multipliers compound, giving 1.25 × 1.08, not 1 + 0.25 + 0.08.
        assertEquals(1.25D * 1.08D, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-9D);
    }

    @Test
    void sprintAndBurningBonusesFollowTheState() {
        ServerPlayer player = join("Gabiru");
        TraitData.grant(player, trait(TraitCatalog.ATHLETIC_ID));
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_FIRE_ID));
        player.setSprinting(true);
        player.setRemainingFireTicks(100);
        // A tick is needed for the state-dependent bonuses to update.
        tick(1);
        // Base speed 0.1 × 1.15 while sprinting, and flame boost 1.25 × 1.1 while burning.
        assertEquals(0.1D * 1.15D, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-9D);
        assertEquals(1.25D * 1.1D, player.getAttributeValue(TensuraAttributes.FLAME_BOOST), 1.0E-9D);
        player.setSprinting(false);
        player.setRemainingFireTicks(0);
        // With sprinting and fire off, the next tick takes both bonuses away again.
        tick(1);
        assertEquals(0.1D, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-9D);
        assertEquals(1.25D, player.getAttributeValue(TensuraAttributes.FLAME_BOOST), 1.0E-9D);
    }

    @Test
    void onlyTheStrongestFireReductionShortensFire() {
        ServerPlayer player = join("Hakurou");
        TraitData.grant(player, trait(TraitCatalog.TOUGH_SKIN_ID));
        TraitData.grant(player, trait(TraitCatalog.INSULATED_ID));
        // With both traits owned, only the stronger of the two fire reductions should apply.
        player.setRemainingFireTicks(100);
        tick(10);
        // Ten ticks of burning plus one extra tick each for a halved duration.
        assertEquals(80, player.getRemainingFireTicks());
    }
}
