/*
 * Assigns living entities a set of traits stored as a bit mask and applies each trait's effects by
 * hooking NeoForge entity, damage, effect, heal and item-use events. A mask is chosen when an
 * entity first joins a level or logs in, or is built from its parents when it is bred; TraitData
 * stores it, reapplies it on later joins and copies it when a player is cloned. Incoming damage is
 * scaled by both the defender's and the attacker's traits, effect applications are blocked or
 * their durations rescaled, and a per-tick pass clears blocked effects, refills air, restores
 * magicules and shortens spell cooldowns. The index of a trait in TraitCatalog.all() is its bit
 * position, so every mask operation here relies on the catalog order and on indexes 0 to 63, since
 * 1L << i wraps above that.
 */
package com.welrotra.tensuratraits;

import com.welrotra.tensuratraits.mixin.MobEffectInstanceAccessor;

import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.tensura.ability.magic.Magic;
import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class TraitEvents {
    /**
     * Persistent-data flag on a projectile whose velocity was already scaled, so a projectile that
     * joins a level again, as when its chunk reloads, is not boosted a second time.
     */
    private static final String DEADEYE_VELOCITY = "tensura_traits_deadeye_velocity";
    /**
     * Persistent-data key holding the game time before which the emergency magicule refill may not
     * run again.
     */
    private static final String MAGICULE_EMERGENCY_READY = "tensura_traits_magicule_emergency_ready";
    /**
     * Item tags in the tensura namespace, built through id(), used by the heavy-weapon and
     * projectile-weapon checks.
     */
    private static final TagKey<Item> TENSURA_GREAT_SWORDS = ItemTags.create(id("great_swords"));
    private static final TagKey<Item> TENSURA_ODACHIS = ItemTags.create(id("odachis"));
    private static final TagKey<Item> TENSURA_SCYTHES = ItemTags.create(id("scythes"));
    private static final TagKey<Item> TENSURA_RANGED_WEAPONS = ItemTags.create(id("ranged_enchantable"));
    /**
     * Effects are matched by registry key, so tensura effects can be listed by name; an id that is
     * not registered simply never matches.
     */
    private static final Set<ResourceLocation> SLOW_OR_STUN_EFFECTS = Set.of(
            minecraftId("slowness"), id("paralysis"), id("movement_interference"), id("webbed"), id("chill"), id("frost"));
    private static final Set<ResourceLocation> VISION_EFFECTS = Set.of(
            minecraftId("blindness"), minecraftId("darkness"), id("flashed_blindness"), id("true_blindness"));
    /**
     * Effects whose duration is cut to 65% for Thick Skinned.
     */
    private static final Set<ResourceLocation> THICK_SKIN_RESISTED_EFFECTS = Set.of(
            minecraftId("poison"), minecraftId("wither"), id("fatal_poison"), id("magicule_poison"));
    private static final Set<ResourceLocation> FREEZE_EFFECTS = Set.of(
            id("frost"), id("chill"));
    /**
     * Effects whose duration is cut to 75% for Spiritually Blessed.
     */
    private static final Set<ResourceLocation> SPIRITUAL_DEBUFF_EFFECTS = Set.of(
            id("anti_magic"), id("anti_shock"), id("anti_skill"), id("confusion"), id("curse"),
            id("disintegrating"), id("drowsiness"), id("energy_blockade"), id("fear"), id("hypnosis"),
            id("infinite_imprisonment"), id("insanity"), id("magic_interference"), id("mind_control"),
            id("silence"), id("sleep"), id("soul_drain"), id("spatial_blockade"));
    /**
     * Beneficial effects that Loved By Spirits lengthens to 125%, through the same multiplier used
     * for debuffs.
     */
    private static final Set<ResourceLocation> ELEMENTAL_BUFF_EFFECTS = Set.of(
            id("magic_elemental_transformation"), id("wind_protection"));
    /**
     * Effects whose duration is cut to 60% for Loved By Light.
     */
    private static final Set<ResourceLocation> LIGHT_PURIFIED_EFFECTS = Set.of(
            minecraftId("blindness"), minecraftId("darkness"), id("curse"), id("corrosion"), id("black_burn"),
            id("true_blindness"), id("flashed_blindness"));

    /**
     * Only static handlers and helpers; no instances.
     */
    private TraitEvents() {
    }

    /**
     * Projectiles get their velocity boost before the living check, because they are not living
     * entities. A living entity joining for the first time gets a starting mask; on later joins
     * its stored traits are reapplied.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (event.getEntity() instanceof Projectile projectile) {
            boostDeadeyeProjectile(projectile);
        }

        if (!(event.getEntity() instanceof LivingEntity living)) {
            return;
        }

        if (!TraitData.isInitialized(living)) {
            // Players always roll starting traits, tensura-namespace mobs roll only when NPC
            // traits are enabled in the config, and every other entity is initialized with the
            // empty mask 0L.
            long mask = living instanceof Player
                    ? chooseStartingTraits(living, true)
                    : isTensuraEntity(living) && TraitConfig.NPC_TRAITS_ENABLED.get()
                    ? chooseStartingTraits(living, false)
                    : 0L;
            TraitData.initializeTraits(living, mask);
        } else {
            TraitData.applyAll(living);
        }
    }

    /**
     * applyAll runs even right after initializeTraits, so a newly rolled player gets the effects
     * applied before the announcement and the sync to the client.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!TraitData.isInitialized(player)) {
                TraitData.initializeTraits(player, chooseStartingTraits(player, true));
            }
            TraitData.applyAll(player);
            TraitData.announceIfNeeded(player);
            TraitData.sync(player);
        }
    }

    /**
     * Copies the trait data from the old player entity onto the new one, which the clone event
     * provides on respawn and on returning from the End.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        TraitData.copy(event.getOriginal(), event.getEntity());
    }

    /**
     * Only tensura-namespace children get traits, and only when NPC traits are enabled. The mask
     * combines an optional fresh roll with per-trait inheritance, and is then trimmed to the
     * loved-by and count rules.
     */
    @SubscribeEvent
    public static void onBaby(BabyEntitySpawnEvent event) {
        if (event.getChild() == null || !TraitConfig.NPC_TRAITS_ENABLED.get() || !isTensuraEntity(event.getChild())) {
            return;
        }

        long inherited = 0L;
        // Both chances are percentages, because roll compares against nextDouble times 100.
        if (TraitConfig.NPC_CHILD_NATURAL_TRAITS.get()
                && roll(TraitConfig.NPC_CHILD_NATURAL_TRAIT_ROLL_CHANCE.get(), event.getChild())) {
            inherited |= chooseStartingTraits(event.getChild(), false);
        }

        if (TraitConfig.NPC_INHERITANCE.get()) {
            // A missing parent counts as owning no traits.
            long a = event.getParentA() == null ? 0L : TraitData.ownedMask(event.getParentA());
            long b = event.getParentB() == null ? 0L : TraitData.ownedMask(event.getParentB());
            for (int i = 0; i < TraitCatalog.all().size(); i++) {
                long bit = 1L << i;
                boolean hasA = (a & bit) != 0L;
                boolean hasB = (b & bit) != 0L;
                // Each trait is rolled separately. For example, with a one-parent chance of 40 and
                // a both-parents chance of 80, a trait owned by both parents passes when the roll
                // is below 80, and a trait owned by neither is never rolled.
                double chance = hasA && hasB
                        ? TraitConfig.BOTH_PARENTS_INHERITANCE_CHANCE.get()
                        : hasA || hasB
                        ? TraitConfig.ONE_PARENT_INHERITANCE_CHANCE.get()
                        : 0.0D;
                if (chance > 0.0D && roll(chance, event.getChild())) {
                    inherited |= bit;
                }
            }
        }

        // The loved-by rule runs before the count limit. For example, with max 2 and a mask
        // holding two loved-by traits plus one other, limiting first could keep both loved-by
        // traits and then drop one, leaving 1 trait; this order leaves 2.
        inherited = enforceSingleLovedBy(inherited, event.getChild());
        inherited = limitMask(inherited, TraitConfig.MAX_NPC_STARTING_TRAITS.get(), event.getChild());
        TraitData.initializeTraits(event.getChild(), inherited);
    }

    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        // The attacker is the last mob that hurt the entity, as the event names no attacker.
        // Strong adds 0.5 only for attackers that have no attack-knockback attribute at all.
        LivingEntity attacker = event.getEntity().getLastHurtByMob();
        if (attacker != null && attacker.getAttribute(Attributes.ATTACK_KNOCKBACK) == null
                && TraitData.isEnabled(attacker, TraitCatalog.STRONG_ID)) {
            event.setStrength(event.getStrength() + 0.5F);
        }
    }

    /**
     * Defender reductions multiply in sequence; for example Resilient and Unstoppable turn 10
     * damage into 10 × 0.93 × 0.85 = 7.905. The method stops when there is no living attacker;
     * otherwise attacker multipliers, a crit roll and an armor-ignore modifier follow.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity defender = event.getEntity();
        // Several checks match substrings of the message id, so any damage id containing, say,
        // "lightning" counts.
        String damageId = event.getSource().getMsgId();

        if (TraitData.isEnabled(defender, TraitCatalog.LOVED_BY_MAGICULES_ID)
                && damageId.contains("magicule_poison")) {
            event.setAmount(event.getAmount() * 0.25F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.LOVED_BY_SPIRITS_ID)
                && (damageId.contains("lightning") || damageId.contains("gravity"))) {
            event.setAmount(event.getAmount() * 0.85F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.LOVED_BY_LIGHT_ID)
                && damageId.contains("holy_damage")) {
            event.setAmount(event.getAmount() * 0.75F);
        }

        // Cancelling returns at once, so a fire-immune defender also skips every attacker bonus
        // below. Fire damage that is tensura magic is not cancelled.
        if (TraitData.isEnabled(defender, TraitCatalog.LOVED_BY_FIRE_ID)
                && event.getSource().is(DamageTypeTags.IS_FIRE)
                && !TensuraDamageHelper.isTensuraMagic(event.getSource())) {
            event.setCanceled(true);
            return;
        }

        if (TraitData.isEnabled(defender, TraitCatalog.INSULATED_ID)
                && event.getSource().is(DamageTypeTags.IS_FREEZING)) {
            event.setCanceled(true);
            return;
        }

        // Light Footed and Loved By Wind stack on falls: 10 damage becomes 8.5 and then 4.25.
        if (TraitData.isEnabled(defender, TraitCatalog.LIGHT_FOOTED_ID)
                && event.getSource().is(DamageTypeTags.IS_FALL)) {
            event.setAmount(event.getAmount() * 0.85F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.LOVED_BY_WIND_ID)
                && event.getSource().is(DamageTypeTags.IS_FALL)) {
            event.setAmount(event.getAmount() * 0.5F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.RESILIENT_ID)) {
            event.setAmount(event.getAmount() * 0.93F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.UNSTOPPABLE_ID)) {
            event.setAmount(event.getAmount() * 0.85F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.SOUL_HARDY_ID)
                && TensuraDamageHelper.isSpiritual(event.getSource())) {
            event.setAmount(event.getAmount() * 0.80F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.SPIRITUALLY_BLESSED_ID)
                && TensuraDamageHelper.isSpiritual(event.getSource())) {
            event.setAmount(event.getAmount() * 0.80F);
        }

        // Thick Skinned also covers wither damage, while Hardy below does not; both apply to the
        // same hit when both are enabled.
        if (TraitData.isEnabled(defender, TraitCatalog.THICK_SKINNED_ID)
                && isPoisonOrBleeding(event)) {
            event.setAmount(event.getAmount() * 0.65F);
        }

        if (TraitData.isEnabled(defender, TraitCatalog.HARDY_ID)
                && isPoisonOrBleedingWithoutWither(event)) {
            event.setAmount(event.getAmount() * 0.80F);
        }

        // Environmental damage and damage from non-living sources stop here, after the defender
        // reductions.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) {
            return;
        }

        // Melee means a physical attack that is not tagged as a projectile.
        boolean melee = TensuraDamageHelper.isPhysicalAttack(event.getSource())
                && !event.getSource().is(DamageTypeTags.IS_PROJECTILE);
        // The weapon is always the attacker's main hand, but only the melee branches use it.
        ItemStack weapon = attacker.getMainHandItem();
        float damageMultiplier = 1.0F;

        // Attacker bonuses multiply: a projectile from an attacker with Keen Eyes and Deadeye gets
        // 1.25 × 1.35 = 1.6875.
        if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)
                && TraitData.isEnabled(attacker, TraitCatalog.KEEN_EYES_ID)) {
            damageMultiplier *= 1.25F;
        }
        if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)
                && TraitData.isEnabled(attacker, TraitCatalog.DEADEYE_ID)) {
            damageMultiplier *= 1.35F;
        }
        if (melee && isHeavyWeapon(weapon) && TraitData.isEnabled(attacker, TraitCatalog.SHATTER_FORCE_ID)) {
            damageMultiplier *= 1.15F;
            // A 20% chance, only on a heavy-weapon melee hit with Shatter Force against a blocking
            // defender, to end the block; players also have their shield disabled.
            if (defender.isBlocking() && attacker.getRandom().nextDouble() < 0.20D) {
                defender.stopUsingItem();
                if (defender instanceof Player player) {
                    player.disableShield();
                }
            }
        }
        if (melee && isBluntWeapon(weapon) && TraitData.isEnabled(attacker, TraitCatalog.COLOSSUS_ID)) {
            damageMultiplier *= 1.20F;
        }
        if (TensuraDamageHelper.isTensuraMagic(event.getSource()) && TraitData.isEnabled(attacker, TraitCatalog.ATTUNED_ID)) {
            damageMultiplier *= 1.08F;
        }
        if (TensuraDamageHelper.isTensuraMagic(event.getSource()) && TraitData.isEnabled(attacker, TraitCatalog.FOCUSED_ID)) {
            damageMultiplier *= 1.05F;
        }
        if (TensuraDamageHelper.isTensuraMagic(event.getSource()) && TraitData.isEnabled(attacker, TraitCatalog.SPELLWEAVER_ID)) {
            damageMultiplier *= 1.12F;
        }
        // Brightness 7 or lower at the attacker's own block position counts as dark, whatever the
        // light at the defender.
        if (TensuraDamageHelper.isTensuraMagic(event.getSource())
                && TraitData.isEnabled(attacker, TraitCatalog.LOVED_BY_DARKNESS_ID)
                && attacker.level().getMaxLocalRawBrightness(attacker.blockPosition()) <= 7) {
            damageMultiplier *= 1.10F;
        }
        if (damageId.contains("holy_damage") && TraitData.isEnabled(attacker, TraitCatalog.LOVED_BY_LIGHT_ID)) {
            damageMultiplier *= 1.25F;
        }
        if (TensuraDamageHelper.isSpiritual(event.getSource()) && TraitData.isEnabled(attacker, TraitCatalog.SOUL_HARDY_ID)) {
            damageMultiplier *= 1.10F;
        }
        if (TensuraDamageHelper.isSpiritual(event.getSource()) && TraitData.isEnabled(attacker, TraitCatalog.SPIRITUAL_SPARK_ID)) {
            damageMultiplier *= 1.05F;
        }
        if (TensuraDamageHelper.isSpiritual(event.getSource()) && TraitData.isEnabled(attacker, TraitCatalog.SPIRITUALLY_BLESSED_ID)) {
            damageMultiplier *= 1.10F;
        }

        // Crit chances add, then one roll decides. Keen Eyes and Deadeye on a projectile give
        // 0.45; Mighty and Scrapper on a heavy melee hit give 0.35.
        double critChance = 0.0D;
        if (melee && isHeavyWeapon(weapon) && TraitData.isEnabled(attacker, TraitCatalog.MIGHTY_ID)) {
            critChance += 0.25D;
        }
        if (melee && isHeavyWeapon(weapon) && TraitData.isEnabled(attacker, TraitCatalog.SCRAPPER_ID)) {
            critChance += 0.10D;
        }
        if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)
                && TraitData.isEnabled(attacker, TraitCatalog.KEEN_EYES_ID)) {
            critChance += 0.20D;
        }
        if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)
                && TraitData.isEnabled(attacker, TraitCatalog.DEADEYE_ID)) {
            critChance += 0.25D;
        }
        if (critChance > 0.0D && attacker.getRandom().nextDouble() < critChance) {
            damageMultiplier *= 1.5F;
        }

        // The combined multiplier, crit included, is applied once to the amount left after the
        // defender reductions.
        if (damageMultiplier != 1.0F) {
            event.setAmount(event.getAmount() * damageMultiplier);
        }

        // This check does not use the melee test, so any source isPhysicalAttack accepts reaches
        // the armor step.
        if (!TensuraDamageHelper.isPhysicalAttack(event.getSource())) {
            return;
        }

        // Physical attacks ignore part of the defender's armor
        float physicalReduction = 0.0F;
        if (TraitData.isEnabled(attacker, TraitCatalog.STRONG_ID)) {
            physicalReduction += 0.10F;
        }
        if (TraitData.isEnabled(attacker, TraitCatalog.RELENTLESS_ID)) {
            physicalReduction += 0.05F;
        }
        if (TraitData.isEnabled(attacker, TraitCatalog.MIGHTY_ID)) {
            physicalReduction += 0.15F;
        }
        if (TraitData.isEnabled(attacker, TraitCatalog.SHATTER_FORCE_ID)) {
            physicalReduction += 0.25F;
        }
        if (physicalReduction > 0.0F) {
            // Reductions add and are capped at 1 so the factor never goes negative. Strong, Mighty
            // and Shatter Force give 0.5, so the armor reduction is halved; all four give 0.55 and
            // a factor of 0.45.
            float factor = 1.0F - Math.min(1.0F, physicalReduction);
            event.addReductionModifier(DamageContainer.Reduction.ARMOR, (container, damage) -> damage * factor);
        }
    }

    /**
     * Three traits block effects outright. Next, one multiplier combines the overlapping duration
     * traits, and Keen Eyes and Thick Skinned are applied after it, so they stack on top of it.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) {
            return;
        }

        MobEffectInstance instance = event.getEffectInstance();
        // Effects with no registry key are ignored.
        ResourceLocation effectId = BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value());
        if (effectId == null) {
            return;
        }

        if (TraitData.isEnabled(entity, TraitCatalog.UNSTOPPABLE_ID)
                && SLOW_OR_STUN_EFFECTS.contains(effectId)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }

        if (TraitData.isEnabled(entity, TraitCatalog.INSULATED_ID) && FREEZE_EFFECTS.contains(effectId)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }

        if (TraitData.isEnabled(entity, TraitCatalog.LOVED_BY_DARKNESS_ID)
                && (effectId.equals(minecraftId("blindness")) || effectId.equals(minecraftId("darkness")))) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }

        // min keeps only the strongest reduction instead of multiplying them. Curse with both
        // Spiritually Blessed (0.75) and Loved By Light (0.60) gives 0.60. The max step lengthens
        // the elemental buffs to 1.25.
        double debuffMultiplier = 1.0D;
        if (TraitData.isEnabled(entity, TraitCatalog.LOVED_BY_MAGICULES_ID)
                && effectId.equals(id("magicule_poison"))) {
            debuffMultiplier = Math.min(debuffMultiplier, 0.25D);
        }
        if (TraitData.isEnabled(entity, TraitCatalog.SPIRITUALLY_BLESSED_ID)
                && SPIRITUAL_DEBUFF_EFFECTS.contains(effectId)) {
            debuffMultiplier = Math.min(debuffMultiplier, 0.75D);
        }
        if (TraitData.isEnabled(entity, TraitCatalog.LOVED_BY_LIGHT_ID)
                && LIGHT_PURIFIED_EFFECTS.contains(effectId)) {
            debuffMultiplier = Math.min(debuffMultiplier, 0.60D);
        }
        if (TraitData.isEnabled(entity, TraitCatalog.LOVED_BY_SPIRITS_ID)
                && ELEMENTAL_BUFF_EFFECTS.contains(effectId)) {
            debuffMultiplier = Math.max(debuffMultiplier, 1.25D);
        }
        if (debuffMultiplier != 1.0D) {
            shortenEffect(instance, debuffMultiplier);
        }

        // Stacks on the earlier change: blindness for 200 ticks with Loved By Light and Keen Eyes
        // becomes 120 and then 60 ticks.
        if (TraitData.isEnabled(entity, TraitCatalog.KEEN_EYES_ID) && VISION_EFFECTS.contains(effectId)) {
            shortenEffect(instance, 0.50D);
        }

        if (TraitData.isEnabled(entity, TraitCatalog.THICK_SKINNED_ID)
                && THICK_SKIN_RESISTED_EFFECTS.contains(effectId)) {
            shortenEffect(instance, 0.65D);
        }
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Runs every tick for every living entity on the server, so each step below is gated by a
        // trait check or by a tick interval.
        if (!(event.getEntity() instanceof LivingEntity living) || living.level().isClientSide()) {
            return;
        }

        TraitData.updateDynamicEffects(living);
        removeBlockedEffects(living);

        if (TraitData.isEnabled(living, TraitCatalog.INSULATED_ID)) {
            // Frozen ticks are reset every tick, so freezing never builds up.
            living.setTicksFrozen(0);
        }

        if (TraitData.isEnabled(living, TraitCatalog.LOVED_BY_WATER_ID) && living.isUnderWater()) {
            // Air is refilled every tick only while the entity is under water.
            living.setAirSupply(living.getMaxAirSupply());
        }

        restoreEmergencyMagicules(living);
        accelerateSpellweaverCooldowns(living);
    }

    /**
     * Loved By Light heals 15% more; a heal of 4 becomes 4.6.
     */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (TraitData.isEnabled(event.getEntity(), TraitCatalog.LOVED_BY_LIGHT_ID)) {
            event.setAmount(event.getAmount() * 1.15F);
        }
    }

    /**
     * The marker is written only when a boost was applied, so a projectile whose owner has neither
     * trait stays unmarked. Deadeye and Loved By Wind together scale velocity by 1.2 × 1.1 = 1.32.
     */
    private static void boostDeadeyeProjectile(Projectile projectile) {
        if (projectile.getPersistentData().getBoolean(DEADEYE_VELOCITY)) {
            return;
        }
        if (!(projectile.getOwner() instanceof LivingEntity owner)) {
            return;
        }
        double multiplier = 1.0D;
        if (TraitData.isEnabled(owner, TraitCatalog.DEADEYE_ID)) {
            multiplier *= 1.20D;
        }
        if (TraitData.isEnabled(owner, TraitCatalog.LOVED_BY_WIND_ID)) {
            multiplier *= 1.10D;
        }
        if (multiplier == 1.0D) {
            return;
        }
        projectile.setDeltaMovement(projectile.getDeltaMovement().scale(multiplier));
        projectile.getPersistentData().putBoolean(DEADEYE_VELOCITY, true);
    }

    private static void restoreEmergencyMagicules(LivingEntity entity) {
        // Checked once every 20 ticks.
        if (entity.tickCount % 20 != 0 || !TraitData.isEnabled(entity, TraitCatalog.LOVED_BY_MAGICULES_ID)) {
            return;
        }
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        double maxMagicule = EnergyHelper.getMaxMagicule(entity);
        // Entities with no magicule pool are skipped, and the refill only runs below 15% of the
        // maximum.
        if (maxMagicule <= 0.0D || existence.getMagicule() >= maxMagicule * 0.15D) {
            return;
        }
        long now = entity.level().getGameTime();
        // getLong gives 0 when the key is absent, so the first refill is allowed at once.
        if (entity.getPersistentData().getLong(MAGICULE_EMERGENCY_READY) > now) {
            return;
        }
        // Refills 10% of the maximum, capped at the maximum, then waits 1200 ticks. With a maximum
        // of 1000 and 100 current, the pool becomes 200.
        existence.setMagicule(Math.min(maxMagicule, existence.getMagicule() + maxMagicule * 0.10D));
        existence.markDirty();
        entity.getPersistentData().putLong(MAGICULE_EMERGENCY_READY, now + 20L * 60L);
    }

    private static void accelerateSpellweaverCooldowns(LivingEntity entity) {
        // Every 9 ticks, each mode of each learned Magic skill with a cooldown above zero loses
        // one extra point.
        if (entity.tickCount % 9 != 0 || !TraitData.isEnabled(entity, TraitCatalog.SPELLWEAVER_ID)) {
            return;
        }
        Skills skills = SkillAPI.getSkillsFrom(entity);
        boolean changed = false;
        for (ManasSkillInstance instance : skills.getLearnedSkills()) {
            if (!(instance.getSkill() instanceof Magic)) {
                continue;
            }
            for (int mode = 0; mode < instance.getModes(); mode++) {
                if (instance.getCoolDown(mode) > 0) {
                    instance.decreaseCoolDown(1, mode);
                    changed = true;
                }
            }
        }
        // The skill storage is marked dirty once per pass, and only when some cooldown changed.
        if (changed) {
            skills.markDirty();
        }
    }

    @SubscribeEvent
    public static void onUsingProjectileWeapon(LivingEntityUseItemEvent.Tick event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide() || event.getDuration() <= 1
                || !TraitData.isEnabled(entity, TraitCatalog.NIMBLE_FINGERS_ID)
                || !isProjectileWeapon(event.getItem())) {
            return;
        }
        if (entity.tickCount % 10 == 0) {
            event.setDuration(event.getDuration() - 1);
        }
    }

    private static void removeBlockedEffects(LivingEntity entity) {
        boolean unstoppable = TraitData.isEnabled(entity, TraitCatalog.UNSTOPPABLE_ID);
        boolean insulated = TraitData.isEnabled(entity, TraitCatalog.INSULATED_ID);
        if (!unstoppable && !insulated) {
            return;
        }
        // The effect list is copied first because removeEffect changes the live collection, which
        // would break iteration over it.
        for (MobEffectInstance instance : List.copyOf(entity.getActiveEffects())) {
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value());
            if (id == null) {
                continue;
            }
            if ((unstoppable && SLOW_OR_STUN_EFFECTS.contains(id))
                    || (insulated && FREEZE_EFFECTS.contains(id))) {
                entity.removeEffect(instance.getEffect());
            }
        }
    }

    /**
     * Infinite effects are left unchanged. The new duration is rounded up and kept at least 1: 7
     * ticks at 0.5 becomes 4, and 1 tick at 0.25 stays 1. It is written through the mixin
     * accessor.
     */
    private static void shortenEffect(MobEffectInstance instance, double multiplier) {
        if (instance.isInfiniteDuration()) {
            return;
        }
        int duration = Math.max(1, (int) Math.ceil(instance.getDuration() * multiplier));
        ((MobEffectInstanceAccessor) instance).tensuraTraits$setDuration(duration);
    }

    private static boolean isPoisonOrBleeding(LivingIncomingDamageEvent event) {
        if (isPoisonOrBleedingWithoutWither(event)) {
            return true;
        }
        // Wither is matched by a message-id substring.
        return event.getSource().getMsgId().contains("wither");
    }

    private static boolean isPoisonOrBleedingWithoutWither(LivingIncomingDamageEvent event) {
        if (TensuraDamageHelper.isPoison(event.getSource())) {
            return true;
        }
        String damageId = event.getSource().getMsgId();
        // Bleeding is matched by the substrings "bleed" and "severance" in the message id.
        return damageId.contains("bleed") || damageId.contains("severance");
    }

    private static boolean isHeavyWeapon(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Tags are checked first. Untagged items fall back to substrings of their registry path,
        // so any path containing "hammer" or "heavy", such as "iron_hammer", counts as heavy.
        if (stack.is(ItemTags.AXES)
                || stack.is(ItemTags.MACE_ENCHANTABLE)
                || stack.is(TENSURA_GREAT_SWORDS)
                || stack.is(TENSURA_ODACHIS)
                || stack.is(TENSURA_SCYTHES)) {
            return true;
        }

        String name = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return containsAny(name,
                "great_sword", "greatsword", "battle_axe", "battleaxe", "warhammer",
                "hammer", "mace", "maul", "halberd", "glaive", "claymore", "zweihander",
                "odachi", "scythe", "heavy");
    }

    private static boolean isBluntWeapon(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // Mace-enchantable items are always blunt; other items count only when their registry path
        // contains one of the listed words.
        if (stack.is(ItemTags.MACE_ENCHANTABLE)) {
            return true;
        }
        String name = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return containsAny(name,
                "warhammer", "hammer", "mace", "maul", "club", "flail",
                "morning_star", "morningstar", "baton");
    }

    private static boolean isProjectileWeapon(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        // An item counts if it is in any of the four tags.
        return stack.is(ItemTags.BOW_ENCHANTABLE)
                || stack.is(ItemTags.CROSSBOW_ENCHANTABLE)
                || stack.is(ItemTags.TRIDENT_ENCHANTABLE)
                || stack.is(TENSURA_RANGED_WEAPONS);
    }

    /**
     * Returns at the first match; returns false when no values are given.
     */
    private static boolean containsAny(String text, String... values) {
        for (String value : values) {
            if (text.contains(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One roll decides whether the entity gets any traits. Each pick then draws a rarity by weight
     * among the traits still available, then one trait of that rarity at random. The loop stops at
     * the maximum, when nothing is available, or when no available rarity has a positive weight.
     */
    private static long chooseStartingTraits(LivingEntity entity, boolean player) {
        double chance = player
                ? TraitConfig.PLAYER_STARTING_CHANCE.get()
                : TraitConfig.NPC_STARTING_CHANCE.get();
        if (!roll(chance, entity)) {
            return 0L;
        }

        int max = player
                ? TraitConfig.MAX_PLAYER_STARTING_TRAITS.get()
                : TraitConfig.MAX_NPC_STARTING_TRAITS.get();
        if (max <= 0 || TraitCatalog.all().isEmpty()) {
            return 0L;
        }

        List<Integer> available = new ArrayList<>();
        for (int i = 0; i < TraitCatalog.all().size(); i++) {
            available.add(i);
        }

        long mask = 0L;
        // bitCount equals the number of picks, because each picked index is removed and cannot be
        // set twice.
        while (!available.isEmpty() && Long.bitCount(mask) < max) {
            TraitCatalog.Rarity rarity = chooseRarity(available, entity);
            if (rarity == null) {
                break;
            }
            List<Integer> matching = available.stream()
                    .filter(index -> TraitCatalog.all().get(index).rarity() == rarity)
                    .toList();
            int picked = matching.get(entity.getRandom().nextInt(matching.size()));
            mask |= 1L << picked;
            // Integer.valueOf makes remove drop the value; remove(int) would drop the element at
            // that position.
            available.remove(Integer.valueOf(picked));
            // Only one "loved by" trait may be owned at a time
            if (TraitCatalog.isLovedBy(TraitCatalog.all().get(picked))) {
                available.removeIf(index -> TraitCatalog.isLovedBy(TraitCatalog.all().get(index)));
            }
        }
        return mask;
    }

    /**
     * A weighted draw over the rarities that still have an available trait and a positive weight.
     * With weights 3 and 1, the total is 4; a roll of 2.5 minus 3 gives −0.5, so the first rarity
     * is chosen. Returns null when no weight is positive.
     */
    private static TraitCatalog.Rarity chooseRarity(List<Integer> available, LivingEntity entity) {
        TraitCatalog.Rarity[] rarities = TraitCatalog.Rarity.values();
        List<TraitCatalog.Rarity> possible = new ArrayList<>();
        double total = 0.0D;
        for (TraitCatalog.Rarity rarity : rarities) {
            boolean exists = available.stream()
                    .anyMatch(index -> TraitCatalog.all().get(index).rarity() == rarity);
            double weight = exists ? TraitConfig.rarityWeight(rarity) : 0.0D;
            if (weight > 0.0D) {
                possible.add(rarity);
                total += weight;
            }
        }
        if (total <= 0.0D) {
            return null;
        }

        double roll = entity.getRandom().nextDouble() * total;
        for (TraitCatalog.Rarity rarity : possible) {
            roll -= TraitConfig.rarityWeight(rarity);
            if (roll < 0.0D) {
                return rarity;
            }
        }
        // Reached only if rounding leaves the roll at zero or above after every subtraction; the
        // last candidate is then chosen.
        return possible.getLast();
    }

    /**
     * Drops randomly chosen set bits until at most max remain; a max of zero or less clears the
     * mask.
     */
    private static long limitMask(long mask, int max, LivingEntity entity) {
        if (max <= 0) {
            return 0L;
        }
        List<Integer> bits = new ArrayList<>();
        for (int i = 0; i < TraitCatalog.all().size(); i++) {
            if ((mask & (1L << i)) != 0L) {
                bits.add(i);
            }
        }
        while (bits.size() > max) {
            bits.remove(entity.getRandom().nextInt(bits.size()));
        }
        long limited = 0L;
        for (int bit : bits) {
            limited |= 1L << bit;
        }
        return limited;
    }

    /**
     * When several loved-by traits are set, one is kept at random and the others are cleared; all
     * other bits are unchanged.
     */
    private static long enforceSingleLovedBy(long mask, LivingEntity entity) {
        List<Integer> lovedBy = new ArrayList<>();
        for (int i = 0; i < TraitCatalog.all().size(); i++) {
            if ((mask & (1L << i)) != 0L && TraitCatalog.isLovedBy(TraitCatalog.all().get(i))) {
                lovedBy.add(i);
            }
        }
        if (lovedBy.size() <= 1) {
            return mask;
        }

        int keep = lovedBy.get(entity.getRandom().nextInt(lovedBy.size()));
        for (int bit : lovedBy) {
            if (bit != keep) {
                mask &= ~(1L << bit);
            }
        }
        return mask;
    }

    // Chance is given in percent
    private static boolean roll(double chance, LivingEntity entity) {
        // A chance of 25 passes when nextDouble is below 0.25; a chance of 0 never passes, and 100
        // or more always does.
        return entity.getRandom().nextDouble() * 100.0D < chance;
    }

    private static boolean isTensuraEntity(LivingEntity entity) {
        // An entity counts as a tensura entity by the namespace of its entity-type registry key.
        return "tensura".equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace());
    }

    /**
     * Builds an id in the tensura namespace for the tag and effect sets above.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura", path);
    }

    private static ResourceLocation minecraftId(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }
}
