/*
 * Keeps each living entity's trait state in a compound under its persistent data and turns that
 * state into attribute modifiers. Owned and enabled flags are stored per trait path, and bit masks
 * map them to positions in TraitCatalog.all(). Every change to ownership or toggles ends in
 * applyAll, which rebuilds all modifiers from the stored flags and finishes with
 * updateDynamicEffects for bonuses that depend on sprinting, water or fire. The same compound
 * holds game-time timers and pending amounts for Vicious, Merciless, Indulgent, bleed and Hearty,
 * which callers read and rewrite. grant and revoke push changes to server players through sync.
 */
package com.welrotra.tensuratraits;

import com.welrotra.tensuratraits.network.TraitNetwork;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForgeMod;

/**
 * All state lives in the entity's persistent data, so the class holds nothing per entity, and
 * every method takes the entity it reads or writes.
 */
public final class TraitData {
    /**
     * Key of the compound inside the entity's persistent data that holds every value this class
     * stores; copy moves it as one unit.
     */
    private static final String ROOT = "tensura_traits";
    private static final String INITIALIZED = "initialized";
    private static final String SCHEMA = "schema";
    /**
     * isInitialized treats stored data with any other schema value as not initialized, so raising
     * this number makes all existing stored data read as uninitialized; initializeTraits and grant
     * write this value.
     */
    private static final int CURRENT_SCHEMA = 4;
    /**
     * Each modifier has its own id, so several traits can stack on one attribute and applyModifier
     * can remove exactly the modifier it added.
     */
    private static final ResourceLocation STRONG_DAMAGE = id("strong_attack_damage");
    private static final ResourceLocation STRONG_KNOCKBACK = id("strong_attack_knockback");
    private static final ResourceLocation TOUGH_ARMOR = id("tough_armor");
    private static final ResourceLocation TOUGH_ARMOR_TOUGHNESS = id("tough_armor_toughness");
    private static final ResourceLocation TOUGH_HEALTH = id("tough_max_health");
    private static final ResourceLocation HEALTHY_HEALTH = id("healthy_max_health");
    private static final ResourceLocation ATHLETIC_RUNNING_SPEED = id("athletic_running_speed");
    private static final ResourceLocation NIMBLE_SPEED = id("nimble_speed");
    private static final ResourceLocation NIMBLE_ATTACK_SPEED = id("nimble_attack_speed");
    private static final ResourceLocation NIMBLE_MELEE_DODGE = id("nimble_melee_dodge");
    private static final ResourceLocation NIMBLE_PROJECTILE_DODGE = id("nimble_projectile_dodge");
    private static final ResourceLocation TOUGH_SKIN_ARMOR = id("tough_skin_armor");
    private static final ResourceLocation RELENTLESS_DAMAGE = id("relentless_melee_damage");
    private static final ResourceLocation RELENTLESS_ATTACK_SPEED = id("relentless_attack_speed");
    private static final ResourceLocation MIGHTY_DAMAGE = id("mighty_melee_damage");
    private static final ResourceLocation MIGHTY_HEALTH = id("mighty_max_health");
    private static final ResourceLocation IRON_CLAD_ARMOR = id("iron_clad_armor");
    private static final ResourceLocation IRON_CLAD_SPEED = id("iron_clad_speed");
    private static final ResourceLocation IRON_CLAD_HEALTH = id("iron_clad_max_health");
    private static final ResourceLocation UNSTOPPABLE_KNOCKBACK_RESISTANCE = id("unstoppable_knockback_resistance");
    private static final ResourceLocation VIGOROUS_ATTACK_SPEED = id("vigorous_attack_speed");
    private static final ResourceLocation VIGOROUS_HEALTH = id("vigorous_max_health");
    private static final ResourceLocation SOUL_HARDY_SHP = id("soul_hardy_spiritual_health");
    private static final ResourceLocation COLOSSUS_KNOCKBACK_RESISTANCE = id("colossus_knockback_resistance");
    private static final ResourceLocation COLOSSUS_HEALTH = id("colossus_max_health");
    private static final ResourceLocation COLOSSUS_ATTACK_SPEED = id("colossus_attack_speed");
    private static final ResourceLocation ATTUNED_MAGICULES = id("attuned_max_magicules");
    private static final ResourceLocation ATTUNED_MAGICULE_REGEN = id("attuned_magicule_regeneration");
    private static final ResourceLocation THICK_SKINNED_ARMOR = id("thick_skinned_armor");
    private static final ResourceLocation THICK_SKINNED_HEALTH = id("thick_skinned_max_health");
    private static final ResourceLocation NIMBLE_FINGERS_BREAK_SPEED = id("nimble_fingers_break_speed");
    private static final ResourceLocation NIMBLE_FINGERS_ATTACK_SPEED = id("nimble_fingers_attack_speed");
    private static final ResourceLocation LIGHT_FOOTED_SPEED = id("light_footed_speed");
    private static final ResourceLocation LIGHT_FOOTED_PROJECTILE_DODGE = id("light_footed_projectile_dodge");
    private static final ResourceLocation STURDY_KNOCKBACK_RESISTANCE = id("sturdy_knockback_resistance");
    private static final ResourceLocation STURDY_ARMOR = id("sturdy_armor");
    private static final ResourceLocation STURDY_HEALTH = id("sturdy_max_health");
    private static final ResourceLocation FLEET_SPRINT_SPEED = id("fleet_sprint_speed");
    private static final ResourceLocation FLEET_SWIM_SPEED = id("fleet_swim_speed");
    private static final ResourceLocation SCRAPPER_DAMAGE = id("scrapper_melee_damage");
    private static final ResourceLocation SCRAPPER_ATTACK_SPEED = id("scrapper_attack_speed");
    private static final ResourceLocation HARDY_HEALTH = id("hardy_max_health");
    private static final ResourceLocation FOCUSED_MAGICULES = id("focused_max_magicules");
    private static final ResourceLocation FOCUSED_MAGICULE_REGEN = id("focused_magicule_regeneration");
    private static final ResourceLocation SPIRITUAL_SPARK_SHP = id("spiritual_spark_spiritual_health");
    private static final ResourceLocation INSULATED_ARMOR = id("insulated_armor");
    private static final ResourceLocation JUGGERNAUT_ARMOR = id("juggernaut_armor");
    private static final ResourceLocation JUGGERNAUT_ARMOR_TOUGHNESS = id("juggernaut_armor_toughness");
    private static final ResourceLocation JUGGERNAUT_HEALTH = id("juggernaut_max_health");
    private static final ResourceLocation JUGGERNAUT_SPEED = id("juggernaut_speed");
    private static final ResourceLocation SPELLWEAVER_MAGICULES = id("spellweaver_max_magicules");
    private static final ResourceLocation SPELLWEAVER_MAGICULE_REGEN = id("spellweaver_magicule_regeneration");
    private static final ResourceLocation LOVED_MAGICULES_MAX = id("loved_magicules_max");
    private static final ResourceLocation LOVED_MAGICULES_REGEN = id("loved_magicules_regeneration");
    private static final ResourceLocation SPIRITUALLY_BLESSED_SHP = id("spiritually_blessed_shp");
    private static final ResourceLocation SPIRITUALLY_BLESSED_REGEN = id("spiritually_blessed_regeneration");
    private static final ResourceLocation LOVED_WATER_SWIM = id("loved_water_swim_speed");
    private static final ResourceLocation LOVED_WATER_SUBMERGED_REGEN = id("loved_water_submerged_regeneration");
    private static final ResourceLocation LOVED_FIRE_HEAT_BOOST = id("loved_fire_heat_boost");
    private static final ResourceLocation LOVED_WIND_SPEED = id("loved_wind_speed");
    private static final ResourceLocation LOVED_DARKNESS_CONCEALMENT = id("loved_darkness_concealment");
    /**
     * Key for the fractional count of extra fire ticks carried from one updateFireDuration call to
     * the next.
     */
    private static final String FIRE_ACCELERATION = "fire_duration_acceleration";
    /**
     * The timer keys hold absolute game times and read as 0 when absent, because getLong returns 0
     * for a missing key.
     */
    private static final String VICIOUS_LAST_STAND_UNTIL = "vicious_last_stand_until";
    private static final String VICIOUS_COOLDOWN_UNTIL = "vicious_cooldown_until";
    private static final String MERCILESS_HASTE_UNTIL = "merciless_haste_until";
    private static final String INDULGENT_MISS_HASTE_UNTIL = "indulgent_miss_haste_until";
    /**
     * Indulgent state is the total pending damage, the steps left and the game time of the next
     * step, always written together by updateIndulgentDamage.
     */
    private static final String INDULGENT_DAMAGE = "indulgent_delayed_damage";
    private static final String INDULGENT_STEPS = "indulgent_delayed_steps";
    private static final String INDULGENT_NEXT = "indulgent_delayed_next";
    /**
     * Bleed state is the end time, the next tick time and the attacker's UUID; clearBleed removes
     * all three together.
     */
    private static final String BLEED_UNTIL = "bleed_until";
    private static final String BLEED_NEXT = "bleed_next";
    private static final String BLEED_OWNER = "bleed_owner";
    /**
     * Hearty state is the healing still pending, the steps left and the game time of the next
     * step, written together by updateHeartyHealing.
     */
    private static final String HEARTY_REMAINING = "hearty_healing_remaining";
    private static final String HEARTY_STEPS = "hearty_healing_steps";
    private static final String HEARTY_NEXT = "hearty_healing_next";
    /**
     * A Vicious last stand lasts 5 seconds, and the next one can start 2 minutes after a trigger.
     */
    private static final long VICIOUS_LAST_STAND_TICKS = 100L;
    /**
     * Measured from the trigger time, not from the end of the last stand.
     */
    private static final long VICIOUS_COOLDOWN_TICKS = 2400L;
    /**
     * A Merciless haste lasts 100 ticks, 5 seconds at 20 ticks per second.
     */
    private static final long MERCILESS_HASTE_TICKS = 100L;
    /**
     * Queued Indulgent damage lands in 5 steps, 20 ticks apart, the first one 20 ticks after the
     * hit.
     */
    private static final int INDULGENT_DAMAGE_STEPS = 5;
    /**
     * One Hearty burst heals 6 health in 6 steps, 10 ticks apart.
     */
    private static final float HEARTY_HEALING = 6.0F;
    private static final int HEARTY_HEALING_STEPS = 6;

    private TraitData() {
    }

    /**
     * Creates an empty compound on first access, so even read-only calls such as owns or
     * bleedUntil leave an empty root in the data. The setters below write into the tag returned
     * here.
     */
    private static CompoundTag root(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        if (!data.contains(ROOT)) data.put(ROOT, new CompoundTag());
        return data.getCompound(ROOT);
    }

    /**
     * Needs both the flag and the current schema. Data written by grant or initializeTraits
     * qualifies, while data with another schema, or no data at all, reads as false.
     */
    public static boolean isInitialized(LivingEntity entity) {
        CompoundTag tag = root(entity);
        return tag.getBoolean(INITIALIZED) && tag.getInt(SCHEMA) == CURRENT_SCHEMA;
    }

    /**
     * All modifier ids share the tensura_traits namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura_traits", path);
    }

    /**
     * Bit i of the mask marks the trait at position i of TraitCatalog.all() as owned, and owned
     * traits start enabled; for example, mask 5 (binary 101) grants positions 0 and 2. A fresh
     * compound replaces the old root wholesale, so timers, pending amounts, bleed data and
     * announced flags are all dropped, and announceIfNeeded will announce owned traits again. No
     * sync is sent here.
     */
    public static void initializeTraits(LivingEntity entity, long mask) {
        CompoundTag root = new CompoundTag();
        root.putBoolean(INITIALIZED, true);
        root.putInt(SCHEMA, CURRENT_SCHEMA);
        for (int index = 0; index < TraitCatalog.all().size(); index++) {
            TraitCatalog.Entry trait = TraitCatalog.all().get(index);
            // One bit per position means only positions 0 to 63 have a bit of their own, since
            // Java takes a long shift count modulo 64.
            boolean owned = (mask & (1L << index)) != 0L;
            root.putBoolean(ownedKey(trait), owned);
            root.putBoolean(enabledKey(trait), owned);
        }
        entity.getPersistentData().put(ROOT, root);
        applyAll(entity);
    }

    /**
     * Returns false without any change for a trait missing from the catalog or already owned. It
     * also marks the data initialized at the current schema, so a grant on an entity with no data
     * yet makes isInitialized true. Modifiers are reapplied before the message and the sync, and
     * announce sets the announced flag.
     */
    public static boolean grant(LivingEntity entity, TraitCatalog.Entry trait) {
        if (TraitCatalog.indexOf(trait.id()) < 0 || owns(entity, trait)) return false;
        CompoundTag root = root(entity);
        root.putBoolean(ownedKey(trait), true);
        root.putBoolean(enabledKey(trait), true);
        root.putBoolean(INITIALIZED, true);
        root.putInt(SCHEMA, CURRENT_SCHEMA);
        applyAll(entity);
        if (entity instanceof ServerPlayer player) {
            announce(player, trait);
            sync(player);
        }
        return true;
    }

    /**
     * Removing the keys reads the same as false later, since getBoolean returns false for a
     * missing key. The announced flag stays, but a later grant still announces again because grant
     * calls announce directly.
     */
    public static boolean revoke(LivingEntity entity, TraitCatalog.Entry trait) {
        if (!owns(entity, trait)) return false;
        CompoundTag root = root(entity);
        root.remove(ownedKey(trait));
        root.remove(enabledKey(trait));
        applyAll(entity);
        if (entity instanceof ServerPlayer player) sync(player);
        return true;
    }

    /**
     * A trait not found in the catalog counts as not owned, whatever flag is stored for it.
     */
    public static boolean owns(LivingEntity entity, TraitCatalog.Entry trait) {
        return TraitCatalog.indexOf(trait.id()) >= 0 && root(entity).getBoolean(ownedKey(trait));
    }

    /**
     * An id with no catalog entry gives false.
     */
    public static boolean owns(LivingEntity entity, ResourceLocation traitId) {
        return TraitCatalog.find(traitId).map(trait -> owns(entity, trait)).orElse(false);
    }

    /**
     * A trait that is not toggleable is enabled whenever it is owned, and its stored flag is
     * ignored. For example, with the config option off and toggleable() false, an owned trait
     * stays enabled even if its enabled key was stored as false.
     */
    public static boolean isEnabled(LivingEntity entity, TraitCatalog.Entry trait) {
        return owns(entity, trait)
            && (!isToggleable(trait) || root(entity).getBoolean(enabledKey(trait)));
    }

    public static boolean isEnabled(LivingEntity entity, ResourceLocation traitId) {
        return TraitCatalog.find(traitId).map(trait -> isEnabled(entity, trait)).orElse(false);
    }

    /**
     * Does nothing for a trait that cannot be toggled or is not owned. Otherwise it flips the
     * stored flag and reapplies modifiers; unlike grant and revoke, it sends no sync.
     */
    public static void toggle(LivingEntity entity, TraitCatalog.Entry trait) {
        if (!isToggleable(trait) || !owns(entity, trait)) return;
        CompoundTag root = root(entity);
        root.putBoolean(enabledKey(trait), !root.getBoolean(enabledKey(trait)));
        applyAll(entity);
    }

    public static void toggleSlot(LivingEntity entity, TraitCatalog.Entry trait, int slot) {}

    public static int slotMask(LivingEntity entity, TraitCatalog.Entry trait) {
        return 0;
    }

    public static int packedSlots(LivingEntity entity) {
        return 0;
    }

    public static int toughTier(LivingEntity entity) {
        return 0;
    }

    /**
     * Game time until which the Vicious last stand lasts; 0 when none was triggered.
     */
    public static long viciousLastStandUntil(LivingEntity entity) {
        return root(entity).getLong(VICIOUS_LAST_STAND_UNTIL);
    }

    /**
     * Stored cooldown end as an absolute game time; 0 when never triggered.
     */
    public static long viciousCooldownUntil(LivingEntity entity) {
        return root(entity).getLong(VICIOUS_COOLDOWN_UNTIL);
    }

    /**
     * Starts a last stand at the given game time, together with the cooldown before the next one.
     */
    public static void triggerViciousLastStand(LivingEntity entity, long time) {
        // Example: a trigger at game time 1000 stores 1100 as the last stand end and 3400 as the
        // cooldown end. This method does not read the old cooldown and overwrites both values.
        CompoundTag root = root(entity);
        root.putLong(VICIOUS_LAST_STAND_UNTIL, time + VICIOUS_LAST_STAND_TICKS);
        root.putLong(VICIOUS_COOLDOWN_UNTIL, time + VICIOUS_COOLDOWN_TICKS);
    }

    /**
     * 0 when the haste was never triggered.
     */
    public static long mercilessHasteUntil(LivingEntity entity) {
        return root(entity).getLong(MERCILESS_HASTE_UNTIL);
    }

    /**
     * A new kill restarts the haste from the given game time rather than adding to it.
     */
    public static void triggerMercilessHaste(LivingEntity entity, long time) {
        // Example: a kill at 500 stores 600, and another kill at 550 stores 650.
        root(entity).putLong(MERCILESS_HASTE_UNTIL, time + MERCILESS_HASTE_TICKS);
    }

    public static long indulgentMissHasteUntil(LivingEntity entity) {
        return root(entity).getLong(INDULGENT_MISS_HASTE_UNTIL);
    }

    public static void setIndulgentMissHasteUntil(LivingEntity entity, long until) {
        // Stores the given absolute game time as it is.
        root(entity).putLong(INDULGENT_MISS_HASTE_UNTIL, until);
    }

    /**
     * The amount is added on top of damage that is still pending, and the whole sum is spread
     * over a fresh set of steps starting 20 ticks after the given game time.
     */
    public static void queueIndulgentDamage(LivingEntity entity, float amount, long time) {
        // Example: with 4 pending, a hit of 6 at game time 200 stores 10 over 5 steps, with the
        // next step at 220.
        updateIndulgentDamage(entity, indulgentDelayedDamage(entity) + amount, INDULGENT_DAMAGE_STEPS, time + 20L);
    }

    public static float indulgentDelayedDamage(LivingEntity entity) {
        // Reads 0 when nothing is queued; the two getters below do the same.
        return root(entity).getFloat(INDULGENT_DAMAGE);
    }

    public static int indulgentDelayedSteps(LivingEntity entity) {
        return root(entity).getInt(INDULGENT_STEPS);
    }

    public static long indulgentDelayedNext(LivingEntity entity) {
        return root(entity).getLong(INDULGENT_NEXT);
    }

    /**
     * Overwrites all three Indulgent values at once. Storing 0 damage and 0 steps reads the same
     * as having no data, because the getters default to 0.
     */
    public static void updateIndulgentDamage(LivingEntity entity, float stored, int steps, long next) {
        CompoundTag root = root(entity);
        root.putFloat(INDULGENT_DAMAGE, stored);
        root.putInt(INDULGENT_STEPS, steps);
        root.putLong(INDULGENT_NEXT, next);
    }

    /**
     * A new bleed replaces the end time and the owner, but keeps the spacing of a bleed already
     * running, so reapplying it never deals an extra tick.
     */
    public static void applyBleed(LivingEntity target, LivingEntity attacker, long until) {
        // until is an absolute game time chosen by the caller, and attacker must be non-null
        // because its UUID is read. BLEED_NEXT is left as it is.
        CompoundTag root = root(target);
        root.putLong(BLEED_UNTIL, until);
        root.putUUID(BLEED_OWNER, attacker.getUUID());
    }

    public static long bleedUntil(LivingEntity entity) {
        return root(entity).getLong(BLEED_UNTIL);
    }

    /**
     * Afterwards bleedUntil and nextBleedAt return 0 and bleedOwner returns null.
     */
    public static void clearBleed(LivingEntity entity) {
        CompoundTag root = root(entity);
        root.remove(BLEED_UNTIL);
        root.remove(BLEED_NEXT);
        root.remove(BLEED_OWNER);
    }

    public static long nextBleedAt(LivingEntity entity) {
        return root(entity).getLong(BLEED_NEXT);
    }

    public static void setNextBleedAt(LivingEntity entity, long time) {
        // Stores an absolute game time.
        root(entity).putLong(BLEED_NEXT, time);
    }

    /**
     * The UUID of the entity that caused the bleed, or null when there is none.
     */
    public static UUID bleedOwner(LivingEntity entity) {
        CompoundTag root = root(entity);
        return root.hasUUID(BLEED_OWNER) ? root.getUUID(BLEED_OWNER) : null;
    }

    /**
     * A burst adds its healing on top of what is still pending and restarts the steps, the first
     * one 10 ticks after the given game time.
     */
    public static void queueHeartyHealing(LivingEntity entity, long time) {
        // Example: with 2 healing left, a burst at game time 300 stores 8 over 6 steps, with the
        // next step at 310.
        updateHeartyHealing(entity, heartyHealingRemaining(entity) + HEARTY_HEALING, HEARTY_HEALING_STEPS, time + 10L);
    }

    public static float heartyHealingRemaining(LivingEntity entity) {
        return root(entity).getFloat(HEARTY_REMAINING);
    }

    public static int heartyHealingSteps(LivingEntity entity) {
        return root(entity).getInt(HEARTY_STEPS);
    }

    public static long heartyHealingNext(LivingEntity entity) {
        return root(entity).getLong(HEARTY_NEXT);
    }

    /**
     * Overwrites all three Hearty values at once; the getters read 0 for any value never written.
     */
    public static void updateHeartyHealing(LivingEntity entity, float stored, int steps, long next) {
        CompoundTag root = root(entity);
        root.putFloat(HEARTY_REMAINING, stored);
        root.putInt(HEARTY_STEPS, steps);
        root.putLong(HEARTY_NEXT, next);
    }

    /**
     * Bit i is set when the trait at catalog position i is owned, the same layout initializeTraits
     * reads.
     */
    public static long ownedMask(LivingEntity entity) {
        long mask = 0L;
        for (int index = 0; index < TraitCatalog.all().size(); index++) {
            if (owns(entity, TraitCatalog.all().get(index))) mask |= 1L << index;
        }
        return mask;
    }

    /**
     * Always a subset of ownedMask, since isEnabled requires ownership.
     */
    public static long enabledMask(LivingEntity entity) {
        long mask = 0L;
        for (int index = 0; index < TraitCatalog.all().size(); index++) {
            if (isEnabled(entity, TraitCatalog.all().get(index))) mask |= 1L << index;
        }
        return mask;
    }

    /**
     * Reads the config option on every call, so changing the option changes toggleableMask and
     * isEnabled at once. With it on, every trait is toggleable and its stored enabled flag
     * matters.
     */
    public static boolean isToggleable(TraitCatalog.Entry trait) {
        return trait.toggleable() || TraitConfig.TRUE_PASSIVES_TOGGLEABLE.get();
    }

    /**
     * Same bit layout, but it depends only on the catalog and the config, not on any entity.
     */
    public static long toggleableMask() {
        long mask = 0L;
        for (int index = 0; index < TraitCatalog.all().size(); index++) {
            if (isToggleable(TraitCatalog.all().get(index))) mask |= 1L << index;
        }
        return mask;
    }
    /**
     * Announces each owned trait whose announced flag is not set yet; the key is built the same
     * way announce builds it.
     */
    public static void announceIfNeeded(ServerPlayer player) {
        for (TraitCatalog.Entry trait : TraitCatalog.all()) {
            String key = trait.id().getPath() + "_announced";
            if (owns(player, trait) && !root(player).getBoolean(key)) announce(player, trait);
        }
    }

    /**
     * Sets the flag before sending, so a trait is announced once until initializeTraits drops the
     * flag. The false argument sends the message to chat rather than the action bar.
     */
    private static void announce(ServerPlayer player, TraitCatalog.Entry trait) {
        root(player).putBoolean(trait.id().getPath() + "_announced", true);
        player.displayClientMessage(Component.translatable("message.tensura_traits.acquired", trait.name()), false);
    }

    /**
     * Each applyModifier call removes its id and re-adds it only when the trait is enabled, so
     * repeated calls never stack a bonus twice and disabling a trait removes its bonus. ADD_VALUE
     * amounts add to the base, and each ADD_MULTIPLIED_TOTAL modifier then multiplies the total by
     * 1 plus its amount. For example, base damage 6 with Relentless and Strong gives (6 + 2) ×
     * 1.25 = 10, and adding Mighty gives 10 × 1.08 = 10.8.
     */
    public static void applyAll(LivingEntity entity) {
        boolean strong = isEnabled(entity, TraitCatalog.STRONG_ID);
        applyModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), STRONG_DAMAGE,
            strong, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.ATTACK_KNOCKBACK), STRONG_KNOCKBACK,
            strong, 0.5, AttributeModifier.Operation.ADD_VALUE);

        // Tough adds 5 armor and 5 max health flat but scales armor toughness by 1.05.
        boolean tough = isEnabled(entity, TraitCatalog.TOUGH_ID);
        applyModifier(entity.getAttribute(Attributes.ARMOR), TOUGH_ARMOR,
            tough, 5.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.ARMOR_TOUGHNESS), TOUGH_ARMOR_TOUGHNESS,
            tough, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), TOUGH_HEALTH,
            tough, 5.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), HEALTHY_HEALTH,
            isEnabled(entity, TraitCatalog.HEALTHY_ID), 7.0, AttributeModifier.Operation.ADD_VALUE);

        // Nimble's dodge chances are flat additions of 10, and Light-Footed adds another 10 to
        // projectile dodge under its own id.
        boolean nimble = isEnabled(entity, TraitCatalog.NIMBLE_ID);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), NIMBLE_SPEED,
            nimble, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), NIMBLE_ATTACK_SPEED,
            nimble, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.AUTO_MELEE_DODGE_CHANCE), NIMBLE_MELEE_DODGE,
            nimble, 10.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(TensuraAttributes.AUTO_PROJECTILE_DODGE_CHANCE), NIMBLE_PROJECTILE_DODGE,
            nimble, 10.0, AttributeModifier.Operation.ADD_VALUE);
        // Tough Skin also halves fire duration in updateFireDuration.
        applyModifier(entity.getAttribute(Attributes.ARMOR), TOUGH_SKIN_ARMOR,
            isEnabled(entity, TraitCatalog.TOUGH_SKIN_ID), 10.0, AttributeModifier.Operation.ADD_VALUE);

        boolean relentless = isEnabled(entity, TraitCatalog.RELENTLESS_ID);
        applyModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), RELENTLESS_DAMAGE,
            relentless, 2.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), RELENTLESS_ATTACK_SPEED,
            relentless, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean mighty = isEnabled(entity, TraitCatalog.MIGHTY_ID);
        applyModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), MIGHTY_DAMAGE,
            mighty, 0.08, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), MIGHTY_HEALTH,
            mighty, 8.0, AttributeModifier.Operation.ADD_VALUE);

        // Iron Clad and Juggernaut both slow the entity, by ×0.92 and ×0.9, so together they give
        // about ×0.828 movement speed.
        boolean ironClad = isEnabled(entity, TraitCatalog.IRON_CLAD_ID);
        applyModifier(entity.getAttribute(Attributes.ARMOR), IRON_CLAD_ARMOR,
            ironClad, 20.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), IRON_CLAD_SPEED,
            ironClad, -0.08, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), IRON_CLAD_HEALTH,
            ironClad, 4.0, AttributeModifier.Operation.ADD_VALUE);

        // Knockback resistance amounts are added, so Unstoppable, Colossus and Sturdy together add
        // 0.1 + 0.45 + 0.15 = 0.7.
        applyModifier(entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE), UNSTOPPABLE_KNOCKBACK_RESISTANCE,
            isEnabled(entity, TraitCatalog.UNSTOPPABLE_ID), 0.1, AttributeModifier.Operation.ADD_VALUE);
        boolean vigorous = isEnabled(entity, TraitCatalog.VIGOROUS_ID);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), VIGOROUS_ATTACK_SPEED,
            vigorous, 0.12, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), VIGOROUS_HEALTH,
            vigorous, 10.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH), SOUL_HARDY_SHP,
            isEnabled(entity, TraitCatalog.SOUL_HARDY_ID), 0.35,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean colossus = isEnabled(entity, TraitCatalog.COLOSSUS_ID);
        applyModifier(entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE), COLOSSUS_KNOCKBACK_RESISTANCE,
            colossus, 0.45, AttributeModifier.Operation.ADD_VALUE);
        // Unlike the flat health bonuses, Colossus scales max health; for example, 20 becomes 21.
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), COLOSSUS_HEALTH,
            colossus, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), COLOSSUS_ATTACK_SPEED,
            colossus, -0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean attuned = isEnabled(entity, TraitCatalog.ATTUNED_ID);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_MAGICULE), ATTUNED_MAGICULES,
            attuned, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), ATTUNED_MAGICULE_REGEN,
            attuned, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean thickSkinned = isEnabled(entity, TraitCatalog.THICK_SKINNED_ID);
        applyModifier(entity.getAttribute(Attributes.ARMOR), THICK_SKINNED_ARMOR,
            thickSkinned, 6.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), THICK_SKINNED_HEALTH,
            thickSkinned, 6.0, AttributeModifier.Operation.ADD_VALUE);
        boolean nimbleFingers = isEnabled(entity, TraitCatalog.NIMBLE_FINGERS_ID);
        applyModifier(entity.getAttribute(Attributes.BLOCK_BREAK_SPEED), NIMBLE_FINGERS_BREAK_SPEED,
            nimbleFingers, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), NIMBLE_FINGERS_ATTACK_SPEED,
            nimbleFingers, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean lightFooted = isEnabled(entity, TraitCatalog.LIGHT_FOOTED_ID);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), LIGHT_FOOTED_SPEED,
            lightFooted, 0.08, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.AUTO_PROJECTILE_DODGE_CHANCE), LIGHT_FOOTED_PROJECTILE_DODGE,
            lightFooted, 10.0, AttributeModifier.Operation.ADD_VALUE);
        boolean sturdy = isEnabled(entity, TraitCatalog.STURDY_ID);
        applyModifier(entity.getAttribute(Attributes.KNOCKBACK_RESISTANCE), STURDY_KNOCKBACK_RESISTANCE,
            sturdy, 0.15, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.ARMOR), STURDY_ARMOR,
            sturdy, 4.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), STURDY_HEALTH,
            sturdy, 3.0, AttributeModifier.Operation.ADD_VALUE);
        // Only Fleet's swim bonus is set here; its sprint bonus depends on sprinting and is set in
        // updateDynamicEffects.
        applyModifier(entity.getAttribute(NeoForgeMod.SWIM_SPEED), FLEET_SWIM_SPEED,
            isEnabled(entity, TraitCatalog.FLEET_ID), 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean scrapper = isEnabled(entity, TraitCatalog.SCRAPPER_ID);
        applyModifier(entity.getAttribute(Attributes.ATTACK_DAMAGE), SCRAPPER_DAMAGE,
            scrapper, 1.5, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.ATTACK_SPEED), SCRAPPER_ATTACK_SPEED,
            scrapper, -0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), HARDY_HEALTH,
            isEnabled(entity, TraitCatalog.HARDY_ID), 6.0, AttributeModifier.Operation.ADD_VALUE);
        boolean focused = isEnabled(entity, TraitCatalog.FOCUSED_ID);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_MAGICULE), FOCUSED_MAGICULES,
            focused, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), FOCUSED_MAGICULE_REGEN,
            focused, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH), SPIRITUAL_SPARK_SHP,
            isEnabled(entity, TraitCatalog.SPIRITUAL_SPARK_ID), 0.15,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Insulated also shortens fire by 0.25 in updateFireDuration.
        applyModifier(entity.getAttribute(Attributes.ARMOR), INSULATED_ARMOR,
            isEnabled(entity, TraitCatalog.INSULATED_ID), 3.0, AttributeModifier.Operation.ADD_VALUE);

        boolean juggernaut = isEnabled(entity, TraitCatalog.JUGGERNAUT_ID);
        applyModifier(entity.getAttribute(Attributes.ARMOR), JUGGERNAUT_ARMOR,
            juggernaut, 15.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.ARMOR_TOUGHNESS), JUGGERNAUT_ARMOR_TOUGHNESS,
            juggernaut, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MAX_HEALTH), JUGGERNAUT_HEALTH,
            juggernaut, 12.0, AttributeModifier.Operation.ADD_VALUE);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), JUGGERNAUT_SPEED,
            juggernaut, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean spellweaver = isEnabled(entity, TraitCatalog.SPELLWEAVER_ID);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_MAGICULE), SPELLWEAVER_MAGICULES,
            spellweaver, 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), SPELLWEAVER_MAGICULE_REGEN,
            spellweaver, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean lovedByMagicules = isEnabled(entity, TraitCatalog.LOVED_BY_MAGICULES_ID);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_MAGICULE), LOVED_MAGICULES_MAX,
            lovedByMagicules, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER), LOVED_MAGICULES_REGEN,
            lovedByMagicules, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        boolean spirituallyBlessed = isEnabled(entity, TraitCatalog.SPIRITUALLY_BLESSED_ID);
        applyModifier(entity.getAttribute(TensuraAttributes.MAX_SPIRITUAL_HEALTH), SPIRITUALLY_BLESSED_SHP,
            spirituallyBlessed, 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.SPIRITUAL_HEALTH_REGENERATION), SPIRITUALLY_BLESSED_REGEN,
            spirituallyBlessed, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Loved by Water, Wind and Darkness get further bonuses on the next lines, and Water and
        // Fire also get situational ones in updateDynamicEffects.
        applyElementalBlessingModifiers(entity);
        applyModifier(entity.getAttribute(NeoForgeMod.SWIM_SPEED), LOVED_WATER_SWIM,
            isEnabled(entity, TraitCatalog.LOVED_BY_WATER_ID), 0.3, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), LOVED_WIND_SPEED,
            isEnabled(entity, TraitCatalog.LOVED_BY_WIND_ID), 0.12, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.PRESENCE_CONCEALMENT), LOVED_DARKNESS_CONCEALMENT,
            isEnabled(entity, TraitCatalog.LOVED_BY_DARKNESS_ID), 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Runs last, so the situational modifiers and fire duration are refreshed along with the
        // static ones.
        updateDynamicEffects(entity);
    }

    /**
     * Loved by Spirits gives 0.15 to seven boost and resistance pairs, plus gravity and lightning
     * boost, which get no resistance. Each single-element trait uses its own ids at 0.25 and so
     * stacks with Spirits: water boost with both traits is ×1.15 × 1.25 ≈ ×1.44, and water
     * resistance is +0.4.
     */
    private static void applyElementalBlessingModifiers(LivingEntity entity) {
        boolean spirits = isEnabled(entity, TraitCatalog.LOVED_BY_SPIRITS_ID);
        double amount = 0.15;
        applyElement(entity, TensuraAttributes.EARTH_BOOST, TensuraAttributes.EARTH_RESISTANCE,
            id("loved_spirits_earth_boost"), id("loved_spirits_earth_resistance"), spirits, amount);
        applyElement(entity, TensuraAttributes.DARKNESS_BOOST, TensuraAttributes.DARKNESS_RESISTANCE,
            id("loved_spirits_darkness_boost"), id("loved_spirits_darkness_resistance"), spirits, amount);
        applyElement(entity, TensuraAttributes.FLAME_BOOST, TensuraAttributes.FLAME_RESISTANCE,
            id("loved_spirits_flame_boost"), id("loved_spirits_flame_resistance"), spirits, amount);
        applyElement(entity, TensuraAttributes.LIGHT_BOOST, TensuraAttributes.LIGHT_RESISTANCE,
            id("loved_spirits_light_boost"), id("loved_spirits_light_resistance"), spirits, amount);
        applyElement(entity, TensuraAttributes.SPACE_BOOST, TensuraAttributes.SPACE_RESISTANCE,
            id("loved_spirits_space_boost"), id("loved_spirits_space_resistance"), spirits, amount);
        applyElement(entity, TensuraAttributes.WATER_BOOST, TensuraAttributes.WATER_RESISTANCE,
            id("loved_spirits_water_boost"), id("loved_spirits_water_resistance"), spirits, amount);
        applyElement(entity, TensuraAttributes.WIND_BOOST, TensuraAttributes.WIND_RESISTANCE,
            id("loved_spirits_wind_boost"), id("loved_spirits_wind_resistance"), spirits, amount);
        applyModifier(entity.getAttribute(TensuraAttributes.GRAVITY_BOOST), id("loved_spirits_gravity_boost"),
            spirits, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(TensuraAttributes.LIGHTNING_BOOST), id("loved_spirits_lightning_boost"),
            spirits, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        applyElement(entity, TensuraAttributes.WATER_BOOST, TensuraAttributes.WATER_RESISTANCE,
            id("loved_water_boost"), id("loved_water_resistance"), isEnabled(entity, TraitCatalog.LOVED_BY_WATER_ID),
            0.25);
        applyElement(entity, TensuraAttributes.FLAME_BOOST, TensuraAttributes.FLAME_RESISTANCE,
            id("loved_fire_boost"), id("loved_fire_resistance"), isEnabled(entity, TraitCatalog.LOVED_BY_FIRE_ID),
            0.25);
        applyElement(entity, TensuraAttributes.WIND_BOOST, TensuraAttributes.WIND_RESISTANCE,
            id("loved_wind_boost"), id("loved_wind_resistance"), isEnabled(entity, TraitCatalog.LOVED_BY_WIND_ID),
            0.25);
        applyElement(entity, TensuraAttributes.DARKNESS_BOOST, TensuraAttributes.DARKNESS_RESISTANCE,
            id("loved_darkness_boost"), id("loved_darkness_resistance"), isEnabled(entity, TraitCatalog.LOVED_BY_DARKNESS_ID),
            0.25);
        applyElement(entity, TensuraAttributes.LIGHT_BOOST, TensuraAttributes.LIGHT_RESISTANCE,
            id("loved_light_boost"), id("loved_light_resistance"), isEnabled(entity, TraitCatalog.LOVED_BY_LIGHT_ID),
            0.25);
    }

    /**
     * The boost multiplies the total, while the resistance adds the same amount flat.
     */
    private static void applyElement(LivingEntity entity, Holder<Attribute> boost,
        Holder<Attribute> resistance, ResourceLocation boostId, ResourceLocation resistanceId,
        boolean enabled, double amount) {
        applyModifier(entity.getAttribute(boost), boostId, enabled, amount,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(resistance), resistanceId, enabled, amount,
            AttributeModifier.Operation.ADD_VALUE);
    }

    /**
     * Holds the modifiers that depend on the entity's current state, so they are only as current
     * as the last call; applyAll calls it, and it can also run alone to refresh them. Athletic and
     * Fleet together while sprinting give ×1.15 × 1.1 = ×1.265 speed.
     */
    public static void updateDynamicEffects(LivingEntity entity) {
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), ATHLETIC_RUNNING_SPEED,
            isEnabled(entity, TraitCatalog.ATHLETIC_ID) && entity.isSprinting(),
            0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        applyModifier(entity.getAttribute(Attributes.MOVEMENT_SPEED), FLEET_SPRINT_SPEED,
            isEnabled(entity, TraitCatalog.FLEET_ID) && entity.isSprinting(),
            0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // The regeneration bonus is present only while isUnderWater holds at the time of the call.
        applyModifier(entity.getAttribute(TensuraAttributes.MAGICULE_REGENERATION_MULTIPLIER),
            LOVED_WATER_SUBMERGED_REGEN,
            isEnabled(entity, TraitCatalog.LOVED_BY_WATER_ID) && entity.isUnderWater(),
            0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        // Applies while burning or in lava, and it stacks with Loved by Fire's own 0.25 flame
        // boost because the ids differ.
        applyModifier(entity.getAttribute(TensuraAttributes.FLAME_BOOST), LOVED_FIRE_HEAT_BOOST,
            isEnabled(entity, TraitCatalog.LOVED_BY_FIRE_ID) && (entity.isOnFire() || entity.isInLava()),
            0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        updateFireDuration(entity);
    }

    /**
     * The strongest reduction wins rather than the sum, so Tough Skin with Insulated gives 0.5.
     */
    private static void updateFireDuration(LivingEntity entity) {
        double reduction = 0.0;
        if (isEnabled(entity, TraitCatalog.TOUGH_SKIN_ID)) {
            reduction = Math.max(reduction, 0.5);
        }
        if (isEnabled(entity, TraitCatalog.RESILIENT_ID)) {
            reduction = Math.max(reduction, 0.35);
        }
        if (isEnabled(entity, TraitCatalog.INSULATED_ID)) {
            reduction = Math.max(reduction, 0.25);
        }
        CompoundTag root = root(entity);
        // Resetting the carry when there is no fire or no reduction keeps a leftover fraction from
        // one fire from shortening the next one.
        if (reduction <= 0.0 || entity.getRemainingFireTicks() <= 0) {
            root.remove(FIRE_ACCELERATION);
            return;
        }
        // Accumulate extra fire ticks to burn off so the fire lasts (1 - reduction) as long
        double accumulated = root.getDouble(FIRE_ACCELERATION) + reduction / (1.0 - reduction);
        // With reduction 0.5, each call adds 1 and removes one tick. With 0.35, each call adds
        // about 0.538: the first call removes nothing, and the second reaches about 1.077, removes
        // one tick and keeps 0.077.
        int wholeTicks = (int) Math.floor(accumulated);
        if (wholeTicks > 0) {
            // Clamped at 0 so the removal never sets a negative count.
            entity.setRemainingFireTicks(Math.max(0, entity.getRemainingFireTicks() - wholeTicks));
            accumulated -= wholeTicks;
        }
        root.putDouble(FIRE_ACCELERATION, accumulated);
    }

    /**
     * Does nothing when the entity lacks the attribute. Removing by id first makes the call
     * repeatable. Transient modifiers are not saved with the entity, so the stored flags are the
     * only lasting record and applyAll must rebuild the modifiers.
     */
    private static void applyModifier(AttributeInstance instance, ResourceLocation id,
        boolean enabled, double amount, AttributeModifier.Operation operation) {
        if (instance == null) return;
        instance.removeModifier(id);
        if (enabled) instance.addTransientModifier(new AttributeModifier(id, amount, operation));
    }

    /**
     * Copies the whole root, including timers, pending amounts and announced flags, and then
     * reapplies modifiers on the destination. A source with no root leaves the destination
     * initialized with no traits through initializeTraits with mask 0. Neither branch sends a
     * sync.
     */
    public static void copy(LivingEntity source, LivingEntity destination) {
        if (source.getPersistentData().contains(ROOT)) {
            destination.getPersistentData().put(ROOT, source.getPersistentData().getCompound(ROOT).copy());
            applyAll(destination);
        } else {
            initializeTraits(destination, 0L);
        }
    }

    public static void sync(ServerPlayer player) {
        TraitNetwork.sync(player);
    }

    /**
     * Keys use only the id's path, not its namespace; enabledKey below does the same.
     */
    private static String ownedKey(TraitCatalog.Entry trait) {
        return trait.id().getPath() + "_owned";
    }

    private static String enabledKey(TraitCatalog.Entry trait) {
        return trait.id().getPath() + "_enabled";
    }
}
