/*
 * Keeps at most one Sword Saint holder, stored as a UUID in the overworld's saved data, so the
 * claim survives restarts and is the same in every dimension. Unless the mode is unrestricted,
 * claimIfAllowed records the first claimant and refuses everyone else, release clears the record
 * only for the current holder, and enforce revokes the trait from any owner whose claim is
 * refused. Under strict succession, the holder's death releases the record and strips the trait.
 * The trait then goes to the highest-scoring eligible living entity, and every online player is
 * told who it is. In unrestricted mode claims always succeed and nothing is stored.
 */
package com.welrotra.tensuratraits;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-wide singleton state for the one-holder mode. */
public final class SwordSaintManager extends SavedData {
    private static final String DATA_NAME = "tensura_traits_sword_saint";
    private static final SavedData.Factory<SwordSaintManager> FACTORY =
            new SavedData.Factory<>(SwordSaintManager::new, SwordSaintManager::load, DataFixTypes.LEVEL);

    /**
     * Null means nobody holds the title yet; it is saved only when set.
     */
    private UUID holder;

    /**
     * A missing "holder" key leaves the field null, matching save, which writes nothing for an
     * empty slot.
     */
    private static SwordSaintManager load(CompoundTag tag, HolderLookup.Provider registries) {
        SwordSaintManager manager = new SwordSaintManager();
        if (tag.hasUUID("holder")) manager.holder = tag.getUUID("holder");
        return manager;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        if (holder != null) tag.putUUID("holder", holder);
        return tag;
    }

    /**
     * Always reads the overworld's storage so one record serves all dimensions; computeIfAbsent
     * builds an empty manager on first use.
     */
    private static SwordSaintManager get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * Off the server, or in unrestricted mode, this returns true without touching the record.
     * Otherwise the first caller becomes holder and setDirty schedules the write. The current
     * holder claiming again gets true with no write, and anyone else gets false.
     */
    public static boolean claimIfAllowed(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)
                || TraitConfig.SWORD_SAINT_MODE.get() == TraitConfig.SwordSaintMode.UNRESTRICTED) return true;
        SwordSaintManager manager = get(level.getServer());
        if (manager.holder != null && !manager.holder.equals(entity.getUUID())) return false;
        if (manager.holder == null) {
            manager.holder = entity.getUUID();
            manager.setDirty();
        }
        return true;
    }

    public static void release(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)
                || TraitConfig.SWORD_SAINT_MODE.get() == TraitConfig.SwordSaintMode.UNRESTRICTED) return;
        SwordSaintManager manager = get(level.getServer());
        // Called on the entity's UUID, so a null holder simply fails the match and only the
        // recorded holder can clear it.
        if (entity.getUUID().equals(manager.holder)) {
            manager.holder = null;
            manager.setDirty();
        }
    }

    public static void enforce(LivingEntity entity) {
        // The claim call also records an unclaimed owner as holder, so enforce both registers the
        // first owner and strips later ones.
        if (TraitData.owns(entity, TraitCatalog.SWORD_SAINT_ID) && !claimIfAllowed(entity)) {
            TraitData.revoke(entity, TraitCatalog.find(TraitCatalog.SWORD_SAINT_ID).orElseThrow());
        }
    }

    public static void onDeath(LivingEntity entity) {
        if (!(entity.level() instanceof ServerLevel level)
                || TraitConfig.SWORD_SAINT_MODE.get() != TraitConfig.SwordSaintMode.STRICT_SUCCESSION
                || !TraitData.owns(entity, TraitCatalog.SWORD_SAINT_ID)) return;

        // The record is cleared before the successor search so the slot is empty when the trait is
        // granted again; the deceased's UUID is also skipped in that search.
        release(entity);
        TraitData.revoke(entity, TraitCatalog.find(TraitCatalog.SWORD_SAINT_ID).orElseThrow());
        LivingEntity successor = findSuccessor(level.getServer(), entity.getUUID());
        // The announcement goes out only when a successor exists and grant reports success.
        if (successor != null && TraitData.grant(successor, TraitCatalog.find(TraitCatalog.SWORD_SAINT_ID).orElseThrow())) {
            MutableComponent message = Component.literal(
                    "Sword Saint has chosen " + successor.getDisplayName().getString() + ".");
            for (var player : level.getServer().getPlayerList().getPlayers()) {
                player.displayClientMessage(message, false);
            }
        }
    }

    /** Picks the eligible living entity with the highest score from attack stats, armor, health and a held sword. */
    private static LivingEntity findSuccessor(MinecraftServer server, UUID deceased) {
        LivingEntity best = null;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (ServerLevel level : server.getAllLevels()) {
            for (var entity : level.getAllEntities()) {
                if (!(entity instanceof LivingEntity living) || !living.isAlive()
                        || living.getUUID().equals(deceased) || !eligible(living)) continue;
                // Example: attack damage 7, attack speed 1.6, armor 10, max health 20 and a sword
                // in hand give 28 + 4.8 + 10 + 5 + 25 = 72.8.
                double score = attribute(living, Attributes.ATTACK_DAMAGE) * 4.0
                        + attribute(living, Attributes.ATTACK_SPEED) * 3.0
                        + attribute(living, Attributes.ARMOR)
                        + attribute(living, Attributes.MAX_HEALTH) * 0.25
                        + (AdvancedTraitEvents.isSword(living.getMainHandItem()) ? 25.0 : 0.0);
                // The strict comparison keeps the first entity found on a tie; if none are
                // eligible, null is returned.
                if (score > bestScore) { bestScore = score; best = living; }
            }
        }
        return best;
    }

    private static boolean eligible(LivingEntity entity) {
        // Players always qualify; other entities qualify only if their type is in the "tensura"
        // namespace and they carry a custom name.
        if (entity instanceof ServerPlayer) return true;
        return "tensura".equals(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).getNamespace())
                && entity.hasCustomName();
    }

    private static double attribute(LivingEntity entity, Holder<Attribute> attribute) {
        // An attribute the entity lacks counts as 0 in the score.
        return entity.getAttribute(attribute) == null ? 0 : entity.getAttributeValue(attribute);
    }
}
