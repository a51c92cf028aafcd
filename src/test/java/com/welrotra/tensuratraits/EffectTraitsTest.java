/*
 * Checks how traits shape status effects. applied replaces an effect and reads back its final
 * duration, and tensura turns a Tensura effect supplier into the Holder that MobEffectInstance
 * needs. Blocked effects are refused, reductions pick the strongest instead of stacking, and
 * infinite durations are left alone. Over ticks, existing effects are cleared, freezing is
 * removed, air stays full, spell cooldowns run faster and emergency magicules refill.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.magic.Magic;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import org.junit.jupiter.api.Test;

/** Job 8: blocked and shortened effects, and the per-tick clearing, air and emergency magicules. */
class EffectTraitsTest extends TestWorld {
    @Test
    void traitsBlockTheirEffects() {
        ServerPlayer player = join("Milim");
        TraitData.grant(player, trait(TraitCatalog.UNSTOPPABLE_ID));
        TraitData.grant(player, trait(TraitCatalog.INSULATED_ID));
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_DARKNESS_ID));
        // addEffect returns false for an effect a trait blocks.
        assertFalse(player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100)));
        assertFalse(player.addEffect(new MobEffectInstance(tensura(TensuraMobEffects.CHILL), 100)));
        assertFalse(player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100)));
        assertEquals(0, player.getActiveEffects().size());
    }

    @Test
    void theStrongestReductionWinsTheElementalBuffLengthensAndInfiniteEffectsStay() {
        ServerPlayer player = join("Carrion");
        TraitData.grant(player, trait(TraitCatalog.SPIRITUALLY_BLESSED_ID));
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_LIGHT_ID));
        TraitData.grant(player, trait(TraitCatalog.KEEN_EYES_ID));
        // Curse 100 becomes 60: only the strongest reduction applies, without stacking.
        assertEquals(60, applied(player, tensura(TensuraMobEffects.CURSE), 100));
        // Loved by Light's 0.60, then Keen Eyes' own halving on top.
        assertEquals(30, applied(player, MobEffects.BLINDNESS, 100));

        ServerPlayer other = join("Frey");
        TraitData.grant(other, trait(TraitCatalog.LOVED_BY_SPIRITS_ID));
        TraitData.grant(other, trait(TraitCatalog.LOVED_BY_MAGICULES_ID));
        // The elemental buff is lengthened from 100 to 125.
        assertEquals(125, applied(other, tensura(TensuraMobEffects.WIND_PROTECTION), 100));
        // An infinite duration stays infinite, never scaled.
        assertEquals(MobEffectInstance.INFINITE_DURATION, applied(other, tensura(TensuraMobEffects.MAGICULE_POISON), -1));
        // Magicule poison 100 is cut to 25.
        assertEquals(25, applied(other, tensura(TensuraMobEffects.MAGICULE_POISON), 100));
    }

    @Test
    void tickClearsEarlierEffectsUnfreezesKeepsAirAndSpeedsUpSpellCooldowns() {
        ServerPlayer player = join("Gazel");
        // The slowness is added before the traits, so the tick has to clear an existing effect.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100));
        for (var id : List.of(TraitCatalog.UNSTOPPABLE_ID, TraitCatalog.INSULATED_ID, TraitCatalog.LOVED_BY_WATER_ID, TraitCatalog.SPELLWEAVER_ID)) {
            TraitData.grant(player, trait(id));
        }
        player.setUnderWater(true);
        player.setTicksFrozen(100);
        ManasSkillInstance spell = SkillAPI.getSkillsFrom(player).learnSkill(new Magic(2));
        // Cooldown 20 in slot 1, which getCoolDown(1) reads back below.
        spell.setCoolDown(20, 1);
        tick(18);
        assertNull(player.getEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(0, player.getTicksFrozen());
        assertEquals(player.getMaxAirSupply(), player.getAirSupply());
        // One extra unit every 9 ticks; the stand-in host counts no cooldown down itself.
        assertEquals(18, spell.getCoolDown(1));
    }

    @Test
    void emergencyMagiculesRefillBelowFifteenPercentOnceACooldown() {
        ServerPlayer player = join("Veldora");
        TraitData.grant(player, trait(TraitCatalog.LOVED_BY_MAGICULES_ID));
        IExistence existence = TensuraStorages.getExistenceFrom(player);
        // Max magicules 1000 × 1.5; each 20 ticks Loved by Magicules also regenerates 0.5% of that.
        existence.setMagicule(100.0D);
        tick(20);
        // 100 of 1500 is under 15%, so 150 is refilled on top of the 7.5 regeneration.
        assertEquals(100.0D + 150.0D + 7.5D, existence.getMagicule(), 1.0E-6D);
        existence.setMagicule(100.0D);
        tick(20);
        // A second drop during the cooldown gets only the 7.5 regeneration.
        assertEquals(107.5D, existence.getMagicule(), 1.0E-6D);
    }

    private static int applied(ServerPlayer player, Holder<MobEffect> effect, int duration) {
        // Without this removal, an existing instance of the effect, such as the infinite one,
        // would be kept instead of the new duration.
        player.removeEffect(effect);
        player.addEffect(new MobEffectInstance(effect, duration));
        return player.getEffect(effect).getDuration();
    }

    private static Holder<MobEffect> tensura(dev.architectury.registry.registries.RegistrySupplier<MobEffect> effect) {
        // MobEffectInstance takes a Holder, so the registry supplier is turned into its reference.
        return TensuraMobEffects.getReference(effect);
    }
}
