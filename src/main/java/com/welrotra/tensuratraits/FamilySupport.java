/*
 * Finds an entity's family for support-style traits: nearby living entities that share the same
 * top of the subordinate-owner chain. rootOf walks that chain. providerCount and nearbyMembers
 * scan a box grown by the configured support range and keep alive candidates that are the root or
 * custom-named and resolve to the same root. Both return nothing on a non-server level, or when
 * the entity is neither a player nor custom-named.
 */
package com.welrotra.tensuratraits;

import io.github.manasmods.tensura.util.SubordinateHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class FamilySupport {
    private FamilySupport() {
    }

    /**
     * Excludes the entity itself and stops at the configured stack cap, so with a cap of 3 and
     * five enabled members in range the result is 3.
     */
    public static int providerCount(LivingEntity entity, ResourceLocation traitId) {
        if (!(entity.level() instanceof ServerLevel level) || !isNamedFamilyMember(entity)) {
            return 0;
        }
        LivingEntity root = rootOf(entity);
        int count = 0;
        double range = TraitConfig.SUPPORT_TRAIT_RANGE.get();
        for (LivingEntity other : level.getEntitiesOfClass(
                LivingEntity.class,
                entity.getBoundingBox().inflate(range),
                LivingEntity::isAlive)) {
            if (other == entity || !isEligibleMember(other, root) || !sameRoot(other, root)) {
                continue;
            }
            if (TraitData.isEnabled(other, traitId)) {
                count++;
                if (count >= TraitConfig.MAX_SUPPORT_TRAIT_STACKS.get()) {
                    return count;
                }
            }
        }
        return count;
    }

    /**
     * The entity's own enabled trait is enough without scanning; otherwise one other provider in
     * range suffices.
     */
    public static boolean hasNearbyProvider(LivingEntity entity, ResourceLocation traitId) {
        if (TraitData.isEnabled(entity, traitId)) {
            return true;
        }
        return providerCount(entity, traitId) > 0;
    }

    /**
     * Unlike providerCount, this keeps the entity itself when it passes the same checks; for
     * example, an unowned player is its own root and is listed.
     */
    public static List<LivingEntity> nearbyMembers(LivingEntity entity) {
        List<LivingEntity> members = new ArrayList<>();
        if (!(entity.level() instanceof ServerLevel level) || !isNamedFamilyMember(entity)) {
            return members;
        }
        LivingEntity root = rootOf(entity);
        double range = TraitConfig.SUPPORT_TRAIT_RANGE.get();
        for (LivingEntity other : level.getEntitiesOfClass(
                LivingEntity.class,
                entity.getBoundingBox().inflate(range),
                LivingEntity::isAlive)) {
            if (isEligibleMember(other, root) && sameRoot(other, root)) {
                members.add(other);
            }
        }
        return members;
    }

    // Follows the subordinate-owner chain upward, stopping on cycles or after 16 steps.
    public static LivingEntity rootOf(LivingEntity entity) {
        LivingEntity current = entity;
        Set<UUID> visited = new HashSet<>();
        // Seeding the set with the start ID stops a chain that loops back to the starting entity.
        visited.add(current.getUUID());
        for (int i = 0; i < 16; i++) {
            LivingEntity owner = SubordinateHelper.getSubordinateOwner(current);
            if (owner == null || owner == current || !visited.add(owner.getUUID())) {
                break;
            }
            current = owner;
        }
        return current;
    }

    /**
     * Recomputes the candidate's root on every call, so each scanned entity costs up to 16 owner
     * lookups.
     */
    private static boolean sameRoot(LivingEntity entity, LivingEntity root) {
        return rootOf(entity).getUUID().equals(root.getUUID());
    }

    private static boolean isEligibleMember(LivingEntity entity, LivingEntity root) {
        return entity == root || entity.hasCustomName();
    }

    private static boolean isNamedFamilyMember(LivingEntity entity) {
        return entity instanceof Player || entity.hasCustomName();
    }
}
