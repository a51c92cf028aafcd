/*
 * Applies combat and support traits to living entities on the server through NeoForge events. A
 * per-entity tick handler refreshes trait attribute modifiers through applyModifier and advances
 * timed effects (bleeding, delayed Indulgent damage, Hearty healing) whose schedules are kept in
 * TraitData. Damage passes through two stages: onIncomingDamage scales the raw hit before armor is
 * applied, then onFinalDamage adjusts what is left after mitigation. Kills, critical hits and Cold
 * Blooded procs feed back into later ticks by setting TraitData windows or queuing Hearty healing.
 * Nearby trait providers are counted by FamilySupport, so one entity's trait can change another
 * entity's modifiers.
 */
package com.welrotra.tensuratraits;

import com.welrotra.tensuratraits.mixin.LivingEntityAttackAccessor;

import dev.architectury.registry.registries.RegistrySupplier;

import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.damage.TensuraDamageTypes;
import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.EnergyHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/*
 * Trait enforcement and combat triggers.
 *
 * Most attribute modifiers are refreshed every 5 ticks; the Sword Saint modifier, bleeding,
 * delayed Indulgent damage and Hearty healing are checked every tick.
 * Damage, healing, critical-hit, and death triggers are event-driven.
 */
public final class AdvancedTraitEvents {
    /**
     * Each id names exactly one modifier, and applyModifier replaces by id, so refreshing never
     * stacks a modifier on itself. Sword Saint, Vicious, Merciless and Indulgent all use
     * ATTACK_SPEED with distinct ids, so they can be active together and multiply.
     */
    private static final ResourceLocation SWORD_SPEED = id("sword_saint_attack_speed");
    private static final ResourceLocation FOOT_ARMOR = id("foot_soldier_armor");
    private static final ResourceLocation VICIOUS_SPEED = id("vicious_attack_speed");
    private static final ResourceLocation STERN_DAMAGE = id("stern_subordinate_accuracy");
    private static final ResourceLocation MERCILESS_SPEED = id("merciless_attack_speed");
    private static final ResourceLocation INDULGENT_SPEED = id("indulgent_miss_recovery");
    private static final ResourceLocation MIGHTY_DAMAGE = id("mighty_subordinate_damage");
    private static final ResourceLocation MIGHTY_SPEED = id("mighty_subordinate_speed");
    private static final ResourceLocation MIGHTY_HEALTH = id("mighty_subordinate_health");

    /**
     * Holds only static handlers and is never instantiated.
     */
    private AdvancedTraitEvents() {
    }

    /**
     * Runs for every living entity on the logical server only. Sword Saint is refreshed every
     * tick, so swapping the held item changes attack speed on the same tick.
     */
    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity entity) || entity.level().isClientSide())
            return;

        SwordSaintManager.enforce(entity);
        updateSwordSaint(entity);
        // The gate uses each entity's own tickCount, so different entities refresh on different
        // ticks. For example, an entity refreshes at tickCount 10 and 15 and skips 11 to 14. A
        // modifier therefore stays as last set for up to 4 ticks after its condition changes.
        if (entity.tickCount % 5 == 0) {
            updateFootSoldierArmor(entity);
            updateVicious(entity);
            updateStern(entity);
            updateMerciless(entity);
            updateIndulgentMiss(entity);
            updateMighty(entity);
            updateHealthy(entity);
        }

        // These run every tick but schedule themselves: Loved checks tickCount modulo 20, while
        // bleed, Indulgent damage and Hearty healing compare game time with times stored in
        // TraitData.
        tickLovedRegeneration(entity);
        tickBleed(entity);
        tickIndulgentDamage(entity);
        tickHeartyHealing(entity);
    }

    /**
     * Edits the amount before armor and absorption reduce it, which is why the armor compensation
     * below divides by the armor reduction.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        // getEntity is the entity that caused the damage, so a bow's shooter counts as the
        // attacker, while the projectile check looks at the direct entity and the damage tag.
        LivingEntity attacker = source.getEntity() instanceof LivingEntity living ? living : null;
        boolean physical = TensuraDamageHelper.isPhysicalAttack(source);
        boolean projectile = physical && (source.is(DamageTypeTags.IS_PROJECTILE) || source.getDirectEntity() instanceof Projectile);
        // Only physical hits with a living attacker that are not projectiles count as melee.
        // Thorns-like or attacker-less physical damage is excluded.
        boolean directMelee = physical && attacker != null && !projectile;

        // A Sword Saint defender cancels 15% of all physical hits, including projectiles and hits
        // with no attacker. The early return also skips every attacker trait below, so no effect
        // is stolen and no bleed is applied.
        if (physical && hasSwordSaintReady(target) && target.getRandom().nextFloat() < 0.15F) {
            event.setAmount(0.0F);
            return;
        }

        // Merciless armor compensation takes priority and is never combined with Sword Saint's
        // half-armor compensation. Foot Soldier still sees the swordSaint flag and halves its
        // resistance.
        float amount = event.getAmount();
        boolean swordSaint = directMelee && attacker != null && hasSwordSaintReady(attacker);
        if (physical && attacker != null && TraitData.isEnabled(attacker, TraitCatalog.MERCILESS_ID) && isMercilessTarget(target)) {
            amount = compensateForNoArmor(target, amount);
        } else if (swordSaint) {
            amount = compensateForHalfArmor(target, amount);
        }

        // Envious checks physical and not directMelee, so it also applies to arrows fired by an
        // Envious entity.
        if (physical && attacker != null && TraitData.isEnabled(attacker, TraitCatalog.ENVIOUS_ID)) {
            if (isSuperiorTarget(attacker, target))
                amount *= 1.5F;

            if (attacker.getRandom().nextFloat() < 0.2F)
                stealPositiveEffect(attacker, target);
        }

        // Only non-player Cold Blooded attackers are handled here. Players get their proc through
        // onCriticalHit instead.
        if (directMelee && attacker != null && !(attacker instanceof Player)
                && TraitData.isEnabled(attacker, TraitCatalog.COLD_BLOODED_ID)) {
            if (attacker.getRandom().nextFloat() < 0.2F) {
                amount *= 1.5F;
                triggerHearty(attacker);
            }
        }

        // During a Vicious last stand, the entity's outgoing damage is doubled for any damage
        // type, physical or not.
        if (attacker != null && TraitData.isEnabled(attacker, TraitCatalog.VICIOUS_ID)
                && TraitData.viciousLastStandUntil(attacker) > attacker.level().getGameTime()) {
            amount *= 2.0F;
        }

        // For example, a resistance of 0.2 leaves 80% of the damage, but only halves to 0.1
        // against a Sword Saint, leaving 90%.
        float resistance = footSoldierResistance(target);
        if (resistance > 0.0F)
            amount *= 1.0F - (swordSaint ? resistance * 0.5F : resistance);

        // The half-health check reads health before this hit lands. Bleed lasts 100 ticks from
        // now.
        if (directMelee && attacker != null && TraitData.isEnabled(attacker, TraitCatalog.HEINOUS_ID)) {
            if (target.getHealth() <= target.getMaxHealth() * 0.5F)
                amount *= 1.5F;

            if (attacker.getRandom().nextFloat() < 0.25F)
                TraitData.applyBleed(target, attacker, target.level().getGameTime() + 100L);
        }

        // Barriers are removed on every direct Sword Saint melee hit that reaches this point,
        // whatever the final amount.
        if (swordSaint)
            dispelBarriers(attacker, target);

        event.setAmount(amount);
    }

    /**
     * Works on the damage left after armor, enchantments and absorption. For example, with 40 max
     * health a 20-point hit exceeds 10, so 10 lands now and 10 is queued for tickIndulgentDamage.
     */
    @SubscribeEvent
    public static void onFinalDamage(LivingDamageEvent.Pre event) {
        LivingEntity entity = event.getEntity();
        long time = entity.level().getGameTime();
        float damage = event.getNewDamage();
        boolean hasIndulgent = hasIndulgent(entity);

        if (damage > entity.getMaxHealth() * 0.25F && hasIndulgent) {
            TraitData.queueIndulgentDamage(entity, damage * 0.5F, time);
            damage *= 0.5F;
        }

        // The Indulgent half is queued before this check, so a hit taken during a last stand still
        // queues its delayed half while the immediate part is zeroed.
        if (TraitData.isEnabled(entity, TraitCatalog.VICIOUS_ID)) {
            if (TraitData.viciousLastStandUntil(entity) > time) {
                event.setNewDamage(0.0F);
                return;
            }

            // Lethality is judged after the Indulgent halving. For example, with 6 health, 9
            // damage becomes 5 and leaves 1 health. At 1 health or less, the damage becomes 0.
            if (damage >= entity.getHealth() && time >= TraitData.viciousCooldownUntil(entity)) {
                TraitData.triggerViciousLastStand(entity, time);
                damage = Math.max(0.0F, entity.getHealth() - 1.0F);
            }
        }

        event.setNewDamage(damage);
    }

    /**
     * A Merciless attacker makes the shield fail against a Merciless target, and neither the
     * blocked damage nor the shield durability is reduced.
     */
    @SubscribeEvent
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        if (event.getDamageSource().getEntity() instanceof LivingEntity attacker
                && TraitData.isEnabled(attacker, TraitCatalog.MERCILESS_ID)
                && isMercilessTarget(event.getEntity())) {
            event.setBlocked(false);
            event.setBlockedDamage(0.0F);
            event.setShieldDamage(0.0F);
        }
    }

    /**
     * Robust applies only to players at the maximum food level of 20. For example, a 4-point heal
     * becomes 5.
     */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof Player player
                && player.getFoodData().getFoodLevel() >= 20
                && TraitData.isEnabled(player, TraitCatalog.ROBUST_ID))
            event.setAmount(event.getAmount() * 1.25F);
    }

    /**
     * The client-side return keeps the random roll and Hearty on the server.
     */
    @SubscribeEvent
    public static void onCriticalHit(CriticalHitEvent event) {
        Player player = event.getEntity();
        if (player.level().isClientSide())
            return;

        // A forced critical hit gets at least a 1.5 multiplier but keeps a higher one if another
        // handler already set it.
        if (!event.isCriticalHit()
                && TraitData.isEnabled(player, TraitCatalog.COLD_BLOODED_ID)
                && player.getRandom().nextFloat() < 0.2F) {
            event.setCriticalHit(true);
            event.setDamageMultiplier(Math.max(1.5F, event.getDamageMultiplier()));
        }

        // Hearty fires for any critical hit, vanilla or forced.
        if (event.isCriticalHit())
            triggerHearty(player);
    }

    /**
     * SwordSaintManager is told of every death on the server, before the killer's traits are
     * checked.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity dying = event.getEntity();
        if (!(dying.level() instanceof ServerLevel))
            return;

        SwordSaintManager.onDeath(dying);
        // Any living killer triggers Hearty, whatever its own traits. triggerHearty then requires
        // a Hearty provider near the killer.
        if (event.getSource().getEntity() instanceof LivingEntity attacker
                && TraitData.isEnabled(attacker, TraitCatalog.MERCILESS_ID))
            TraitData.triggerMercilessHaste(attacker, attacker.level().getGameTime());
        if (event.getSource().getEntity() instanceof LivingEntity attacker)
            triggerHearty(attacker);
    }

    /**
     * ADD_MULTIPLIED_TOTAL multiplies the final attack speed by 1.4 while a sword is held with the
     * trait enabled.
     */
    private static void updateSwordSaint(LivingEntity entity) {
        boolean active = hasSwordSaintReady(entity);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), SWORD_SPEED, active, 0.40D,
                Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Math.max keeps the division defined when max health is 0. For example, 2 providers at 10 of
     * 20 health give 0.5 missing and 2 × (5 + 5) = 20 armor.
     */
    private static void updateFootSoldierArmor(LivingEntity entity) {
        float healthMissing = 1.0F - entity.getHealth() / Math.max(1.0F, entity.getMaxHealth());
        double amount = FamilySupport.providerCount(entity, TraitCatalog.FOOT_SOLDIER_ID)
                * (5.0D + 10.0D * healthMissing);
        applyModifier(entity.getAttribute(Attributes.ARMOR), FOOT_ARMOR, amount > 0.0D, amount,
                Operation.ADD_VALUE);
    }

    /**
     * Vicious is active below 40% health or during a last stand. While active, only physical
     * suppression effects are cleared on each refresh.
     */
    private static void updateVicious(LivingEntity entity) {
        long time = entity.level().getGameTime();
        boolean active = TraitData.isEnabled(entity, TraitCatalog.VICIOUS_ID)
                && (entity.getHealth() < entity.getMaxHealth() * 0.40F
                || TraitData.viciousLastStandUntil(entity) > time);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), VICIOUS_SPEED, active, 0.30D,
                Operation.ADD_MULTIPLIED_TOTAL);
        if (active)
            clearCombatSuppression(entity, false);
    }

    /**
     * The trait alone clears both physical and mental suppression, but the damage bonus of +20%
     * per provider needs providers. A mob with providers and no target turns on its last living
     * attacker.
     */
    private static void updateStern(LivingEntity entity) {
        boolean direct = TraitData.isEnabled(entity, TraitCatalog.STERN_ID);
        int providers = FamilySupport.providerCount(entity, TraitCatalog.STERN_ID);
        if (direct || providers > 0)
            clearCombatSuppression(entity, true);

        applyModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), STERN_DAMAGE, providers > 0, providers * 0.20D,
                Operation.ADD_MULTIPLIED_TOTAL);

        if (providers > 0 && entity instanceof Mob mob && mob.getTarget() == null) {
            LivingEntity lastAttacker = entity.getLastHurtByMob();
            if (lastAttacker != null && lastAttacker.isAlive())
                mob.setTarget(lastAttacker);
        }
    }

    /**
     * Gives +50% attack speed only while the haste window that onDeath starts after a kill is
     * open.
     */
    private static void updateMerciless(LivingEntity entity) {
        boolean active = TraitData.isEnabled(entity, TraitCatalog.MERCILESS_ID)
                && TraitData.mercilessHasteUntil(entity) > entity.level().getGameTime();
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), MERCILESS_SPEED, active, 0.50D,
                Operation.ADD_MULTIPLIED_TOTAL);
    }

    private static void updateIndulgentMiss(LivingEntity entity) {
        long time = entity.level().getGameTime();
        boolean hasIndulgent = hasIndulgent(entity);

        // Detects a swing that hit nothing: it is the first swing tick, and no mob was hurt on the
        // previous tick or the current one. Because this check only runs every 5 ticks, a swing
        // whose tick 1 falls in between is not seen here; a player's client reports such a miss
        // itself.
        if (hasIndulgent && entity.swinging && entity.swingTime == 1
                && entity.getLastHurtMobTimestamp() < entity.tickCount - 1)
            recoverIndulgentMiss(entity);

        // A miss found on this refresh applies the doubling now, and the next refresh removes it,
        // because the 5-tick window ends exactly then. A miss reported between refreshes is
        // applied at the next refresh.
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), INDULGENT_SPEED,
                hasIndulgent && TraitData.indulgentMissHasteUntil(entity) > time,
                1.0D, Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * A miss refills the attack-strength ticker and grants 5 ticks of doubled speed, for an entity
     * with Indulgent enabled or an Indulgent provider nearby.
     */
    public static void recoverIndulgentMiss(LivingEntity entity) {
        // The check is repeated here because the method is public. A ticker of 1000 makes
        // vanilla's attack strength scale clamp to full for any attack delay under 1000 ticks.
        if (!hasIndulgent(entity))
            return;

        ((LivingEntityAttackAccessor) entity).tensuraTraits$setAttackStrengthTicker(1000);
        TraitData.setIndulgentMissHasteUntil(entity, entity.level().getGameTime() + 5L);
    }

    /**
     * The trait counts either on the entity itself or through at least one FamilySupport provider.
     */
    private static boolean hasIndulgent(LivingEntity entity) {
        return TraitData.isEnabled(entity, TraitCatalog.INDULGENT_ID)
                || FamilySupport.providerCount(entity, TraitCatalog.INDULGENT_ID) > 0;
    }

    /**
     * The bonuses scale linearly. For example, 2 providers give +12 attack damage, +60% movement
     * speed and +20 max health. All three are removed together when the count drops to 0.
     */
    private static void updateMighty(LivingEntity entity) {
        int providers = FamilySupport.providerCount(entity, TraitCatalog.MIGHTY_ID);
        boolean active = providers > 0;
        applyModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), MIGHTY_DAMAGE, active, providers * 6.0D,
                Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), MIGHTY_SPEED, active, providers * 0.30D,
                Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), MIGHTY_HEALTH, active, providers * 10.0D,
                Operation.ADD_VALUE);
    }

    private static void updateHealthy(LivingEntity entity) {
        if (!TraitData.isEnabled(entity, TraitCatalog.HEALTHY_ID))
            return;

        MobEffectInstance existing = entity.getEffect(MobEffects.REGENERATION);
        if (existing == null || existing.getAmplifier() == 0 && existing.getDuration() < 40) {
            entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0, true, false, true));
        }
    }

    /**
     * Once per 20 ticks, 0.5% of max magicule is restored and capped at the maximum. For example,
     * a 1000 maximum gains 5 per second. Missing storage or attribute means nothing happens.
     */
    private static void tickLovedRegeneration(LivingEntity entity) {
        if (entity.tickCount % 20 != 0 || !TraitData.isEnabled(entity, TraitCatalog.LOVED_BY_MAGICULES_ID))
            return;

        IExistence storage = TensuraStorages.getExistenceFrom(entity);
        AttributeInstance maxMagicule = entity.getAttribute(TensuraAttributes.MAX_MAGICULE);
        if (storage == null || maxMagicule == null || storage.getMagicule() >= maxMagicule.getValue())
            return;

        storage.setMagicule(Math.min(maxMagicule.getValue(),
                storage.getMagicule() + maxMagicule.getValue() * 0.005D));
        storage.markDirty();
    }

    /**
     * A bleedUntil of 0 or less means no bleed. An expired bleed is cleared before any damage is
     * dealt.
     */
    private static void tickBleed(LivingEntity entity) {
        long until = TraitData.bleedUntil(entity);
        if (until <= 0L)
            return;

        long time = entity.level().getGameTime();
        if (time >= until) {
            TraitData.clearBleed(entity);
            return;
        }

        if (time < TraitData.nextBleedAt(entity) || !(entity.level() instanceof ServerLevel level))
            return;

        // The next hit is scheduled before hurting, so bleed deals 1 damage every 20 ticks. A
        // 100-tick bleed gives at most 5 hits.
        TraitData.setNextBleedAt(entity, time + 20L);
        DamageSource source;
        // The owner is searched in every dimension so the damage can credit it. Without an owner,
        // the Severance damage has no source entity.
        Entity owner = findEntity(level, TraitData.bleedOwner(entity));
        if (owner == null) {
            source = TensuraDamageTypes.getDamageSource(level, TensuraDamageTypes.SEVERANCE);
        } else {
            source = TensuraDamageTypes.getEntityDamageSource(level, TensuraDamageTypes.SEVERANCE, owner);
        }

        entity.hurt(source, 1.0F);
    }

    /**
     * The stored damage is split evenly over the remaining steps. For example, 10 stored over 4
     * steps removes 2.5 every 20 ticks. Health is set directly, so armor, damage events and
     * Vicious do not affect these ticks.
     */
    private static void tickIndulgentDamage(LivingEntity entity) {
        float stored = TraitData.indulgentDelayedDamage(entity);
        int steps = TraitData.indulgentDelayedSteps(entity);
        long time = entity.level().getGameTime();
        if (stored <= 0.0F || steps <= 0 || time < TraitData.indulgentDelayedNext(entity))
            return;

        float tick = stored / steps;
        stored -= tick;
        steps--;
        TraitData.updateIndulgentDamage(entity, stored, steps, time + 20L);
        // A lethal slice kills through die with a generic kill source instead of hurt.
        if (tick >= entity.getHealth()) {
            entity.setHealth(0.0F);
            entity.die(entity.damageSources().genericKill());
        } else {
            entity.setHealth(entity.getHealth() - tick);
        }
    }

    /**
     * Hearty healing is paused while the entity is dying but keeps its stored amount. Each 10-tick
     * step heals an equal share, capped at max health.
     */
    private static void tickHeartyHealing(LivingEntity entity) {
        float stored = TraitData.heartyHealingRemaining(entity);
        int steps = TraitData.heartyHealingSteps(entity);
        long time = entity.level().getGameTime();
        if (stored <= 0.0F || steps <= 0 || time < TraitData.heartyHealingNext(entity) || entity.isDeadOrDying())
            return;

        float heal = stored / steps;
        stored -= heal;
        steps--;
        TraitData.updateHeartyHealing(entity, stored, steps, time + 10L);
        entity.setHealth(Math.min(entity.getMaxHealth(), entity.getHealth() + heal));
    }

    /**
     * Needs a Hearty provider near the triggering entity. Every member returned by nearbyMembers
     * then gets a burst.
     */
    private static void triggerHearty(LivingEntity source) {
        if (!FamilySupport.hasNearbyProvider(source, TraitCatalog.HEARTY_ID))
            return;

        for (LivingEntity nearby : FamilySupport.nearbyMembers(source))
            applyHeartyBurst(nearby);
    }

    private static void applyHeartyBurst(LivingEntity entity) {
        entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0, true, false, true));
        TraitData.queueHeartyHealing(entity, entity.level().getGameTime());
    }

    /**
     * For example, 1 provider gives 0.05 at full health and 0.15 at 0 health. 2 providers at half
     * health give 2 × (0.05 + 0.05) = 0.2. The cap of 0.95 always lets 5% through.
     */
    private static float footSoldierResistance(LivingEntity entity) {
        int providers = FamilySupport.providerCount(entity, TraitCatalog.FOOT_SOLDIER_ID);
        if (providers <= 0)
            return 0.0F;

        float missing = 1.0F - entity.getHealth() / Math.max(1.0F, entity.getMaxHealth());
        return Math.min(0.95F, providers * (0.05F + 0.10F * missing));
    }

    /**
     * With mental false, as Vicious uses it, only movement, mining and strength debuffs are
     * removed. Stern passes true to also clear perception and mind effects.
     */
    private static void clearCombatSuppression(LivingEntity entity, boolean mental) {
        entity.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
        entity.removeEffect(MobEffects.DIG_SLOWDOWN);
        entity.removeEffect(MobEffects.WEAKNESS);
        removeTensuraEffect(entity, TensuraMobEffects.BURDEN);
        removeTensuraEffect(entity, TensuraMobEffects.CHILL);
        removeTensuraEffect(entity, TensuraMobEffects.MOVEMENT_INTERFERENCE);
        removeTensuraEffect(entity, TensuraMobEffects.OPPRESSION);
        removeTensuraEffect(entity, TensuraMobEffects.EARTH_LOCK);
        if (!mental)
            return;

        entity.removeEffect(MobEffects.CONFUSION);
        entity.removeEffect(MobEffects.BLINDNESS);
        entity.removeEffect(MobEffects.DARKNESS);
        removeTensuraEffect(entity, TensuraMobEffects.FEAR);
        removeTensuraEffect(entity, TensuraMobEffects.INSANITY);
        removeTensuraEffect(entity, TensuraMobEffects.HYPNOSIS);
        removeTensuraEffect(entity, TensuraMobEffects.SLEEP);
        removeTensuraEffect(entity, TensuraMobEffects.DROWSINESS);
        removeTensuraEffect(entity, TensuraMobEffects.SILENCE);
    }

    /**
     * Tensura effects are registry suppliers and must be turned into a holder reference before
     * removeEffect can match them.
     */
    private static void removeTensuraEffect(LivingEntity entity, RegistrySupplier<MobEffect> supplier) {
        entity.removeEffect(TensuraMobEffects.getReference(supplier));
    }

    /**
     * The target is superior if any one of max health, armor or max EP is strictly higher than the
     * attacker's.
     */
    private static boolean isSuperiorTarget(LivingEntity attacker, LivingEntity target) {
        return target.getMaxHealth() > attacker.getMaxHealth()
                || target.getAttributeValue(Attributes.ARMOR) > attacker.getAttributeValue(Attributes.ARMOR)
                || EnergyHelper.getMaxEP(target) > EnergyHelper.getMaxEP(attacker);
    }

    /**
     * One beneficial effect is picked uniformly at random. The thief gets a copy with the same
     * amplifier and remaining duration, and the victim loses it entirely.
     */
    private static void stealPositiveEffect(LivingEntity thief, LivingEntity victim) {
        List<MobEffectInstance> possible = new ArrayList<>();
        for (MobEffectInstance instance : victim.getActiveEffects()) {
            if (instance.getEffect().value().isBeneficial())
                possible.add(instance);
        }
        if (possible.isEmpty())
            return;

        MobEffectInstance stolen = possible.get(thief.getRandom().nextInt(possible.size()));
        victim.removeEffect(stolen.getEffect());
        thief.addEffect(new MobEffectInstance(stolen));
    }

    /**
     * Neutral effects count because only effects classed beneficial are skipped. An active bleed
     * also makes the entity a target.
     */
    private static boolean isMercilessTarget(LivingEntity entity) {
        if (entity.getHealth() <= entity.getMaxHealth() * 0.30F)
            return true;

        for (MobEffectInstance instance : entity.getActiveEffects()) {
            if (!instance.getEffect().value().isBeneficial())
                return true;
        }
        return TraitData.bleedUntil(entity) > entity.level().getGameTime();
    }

    /**
     * Matching checks only the path, so items from any namespace whose path contains one of these
     * words count. For example, "diamond_sword" matches both the tag and the path.
     */
    public static boolean isSword(ItemStack stack) {
        if (stack.isEmpty())
            return false;
        if (stack.is(ItemTags.SWORDS))
            return true;

        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        return id.contains("sword") || id.contains("katana") || id.contains("rapier")
                || id.contains("saber") || id.contains("sabre") || id.contains("claymore");
    }

    /**
     * Only the main hand is checked, so an off-hand sword does not count.
     */
    private static boolean hasSwordSaintReady(LivingEntity entity) {
        return TraitData.isEnabled(entity, TraitCatalog.SWORD_SAINT_ID)
                && isSword(entity.getMainHandItem());
    }

    /**
     * Returns the pre-armor amount that, after full armor, would leave what half armor leaves,
     * with both reductions taken at the original amount. For example, 10 damage into 20 armor and
     * 0 toughness gives reductions of 0.6 and 0.2, so 10 × 0.8 / 0.4 = 20.
     */
    private static float compensateForHalfArmor(LivingEntity target, float original) {
        float armor = (float) Math.max(0.0D, target.getAttributeValue(Attributes.ARMOR));
        float toughness = (float) Math.max(0.0D, target.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        float normalReduction = armorReduction(original, armor, toughness);
        float halfReduction = armorReduction(original, armor * 0.5F, toughness);
        return original * (1.0F - halfReduction) / Math.max(0.05F, 1.0F - normalReduction);
    }

    /**
     * The 0.05 floor caps the boost at 20 times. For example, 10 damage into 20 armor has a
     * reduction of 0.6, so 10 / 0.4 = 25.
     */
    private static float compensateForNoArmor(LivingEntity target, float original) {
        float armor = (float) Math.max(0.0D, target.getAttributeValue(Attributes.ARMOR));
        float toughness = (float) Math.max(0.0D, target.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        float normalReduction = armorReduction(original, armor, toughness);
        return original / Math.max(0.05F, 1.0F - normalReduction);
    }

    /**
     * Follows the shape of vanilla's armor formula. Tougher armor resists large hits better, and
     * the cap of 20 keeps the result between 0 and 0.8 when armor is not negative.
     */
    private static float armorReduction(float damage, float armor, float toughness) {
        float variableReduction = Math.max(armor / 5.0F, armor - damage / (2.0F + toughness / 4.0F));
        return Math.min(20.0F, variableReduction) / 25.0F;
    }

    /**
     * Uses the target's box grown by 4 blocks. Barriers owned by anyone but the attacker are
     * discarded, including the target's own. The owner is compared by identity.
     */
    private static void dispelBarriers(LivingEntity attacker, LivingEntity target) {
        for (BarrierEntity barrier : target.level().getEntitiesOfClass(BarrierEntity.class,
                target.getBoundingBox().inflate(4.0D))) {
            if (barrier.getOwner() != attacker)
                barrier.discard();
        }
    }

    /**
     * preferredLevel is used only to reach the server. All levels are searched in server order,
     * and a null id finds nothing.
     */
    private static Entity findEntity(ServerLevel preferredLevel, UUID id) {
        if (id == null)
            return null;

        for (ServerLevel level : preferredLevel.getServer().getAllLevels()) {
            Entity entity = level.getEntity(id);
            if (entity != null)
                return entity;
        }
        return null;
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura_traits", path);
    }

    /**
     * A missing attribute is skipped. Inactive modifiers are removed, identical ones are kept, and
     * others are replaced with a transient modifier that is not saved with the entity. Equality is
     * exact, so Foot Soldier's health-based amount is replaced on most refreshes.
     */
    private static void applyModifier(AttributeInstance instance, ResourceLocation id, boolean active, double amount,
                                      Operation operation) {
        if (instance == null)
            return;

        AttributeModifier existing = instance.getModifier(id);
        if (!active) {
            if (existing != null)
                instance.removeModifier(id);
            return;
        }

        if (existing != null && existing.amount() == amount && existing.operation() == operation)
            return;

        instance.removeModifier(id);
        instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, operation));
    }
}
