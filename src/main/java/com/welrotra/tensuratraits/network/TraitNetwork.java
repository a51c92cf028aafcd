/*
 * Registers the six trait packets and handles three request/reply flows: a player toggling its own
 * traits, a player managing a subordinate's traits, and a player analysing another entity's
 * traits. Each server handler moves onto the main thread, checks the sender and target, may change
 * trait data through applyAction, then answers with a sync payload; each client handler stores the
 * reply in a client-side state holder. Action codes are plain ints split into ranges by the
 * constants below, built by toggleAction and slotAction and decoded by applyAction.
 */
package com.welrotra.tensuratraits.network;

import com.welrotra.tensuratraits.AdvancedTraitEvents;
import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.TraitData;
import com.welrotra.tensuratraits.client.AnalysisTraitState;
import com.welrotra.tensuratraits.client.ClientTraitState;
import com.welrotra.tensuratraits.client.SubordinateClientMailbox;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.SubordinateHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class TraitNetwork {

    /** Action code reserved for "open / request state only" — server doesn't apply anything. */
    public static final int REQUEST_SYNC = 0;
    /** Action code a player's own client sends for an Indulgent miss. */
    public static final int INDULGENT_MISS = 10;
    /** Main-toggle action codes: {@code TOGGLE_TRAIT_BASE + traitIdx}. */
    public static final int TOGGLE_TRAIT_BASE = 100;
    /** Slot-toggle action codes: {@code TOGGLE_SLOT_BASE + traitIdx * 3 + (slot - 1)}. */
    public static final int TOGGLE_SLOT_BASE = 1000;

    private TraitNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between client and server for the tensura_traits
        // namespace, so both sides must carry the same payload layouts under it.
        var registrar = event.registrar("tensura_traits").versioned("15");

        registrar.playToServer(TraitActionPayload.TYPE, TraitActionPayload.STREAM_CODEC,
                (payload, context) -> handleAction(payload, context));

        registrar.playToClient(TraitSyncPayload.TYPE, TraitSyncPayload.STREAM_CODEC,
                (payload, context) -> handleSync(payload, context));

        registrar.playToServer(SubordinateTraitRequestPayload.TYPE, SubordinateTraitRequestPayload.STREAM_CODEC,
                (payload, context) -> handleSubordinateRequest(payload, context));

        registrar.playToClient(SubordinateTraitSyncPayload.TYPE, SubordinateTraitSyncPayload.STREAM_CODEC,
                (payload, context) -> handleSubordinateSync(payload, context));

        registrar.playToServer(AnalysisTraitRequestPayload.TYPE, AnalysisTraitRequestPayload.STREAM_CODEC,
                (payload, context) -> handleAnalysisRequest(payload, context));

        registrar.playToClient(AnalysisTraitSyncPayload.TYPE, AnalysisTraitSyncPayload.STREAM_CODEC,
                (payload, context) -> handleAnalysisSync(payload, context));
    }

    // ---- Handlers (network I/O context) ----

    private static void handleAction(TraitActionPayload payload, IPayloadContext context) {
        // Payload handlers run off the main thread, so the work is queued to run there before it
        // touches entities or trait data.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;
            if (payload.action() == INDULGENT_MISS) {
                AdvancedTraitEvents.recoverIndulgentMiss(sp);
            } else {
                applyAction(sp, payload.action());
            }
            // A reply is sent for every code, including ones that change nothing, so
            // sendAction(REQUEST_SYNC) just fetches the current state.
            sync(sp);
        });
    }

    /**
     * Codes below 100 and codes between 100 plus the catalog size and 999 match no branch and
     * change nothing. Subordinate requests come here too, so the Indulgent miss code is read only
     * in handleAction.
     */
    private static void applyAction(LivingEntity target, int action) {
        var catalogSize = TraitCatalog.all().size();
        if (action >= TOGGLE_TRAIT_BASE && action < TOGGLE_TRAIT_BASE + catalogSize) {
            TraitData.toggle(target, TraitCatalog.all().get(action - TOGGLE_TRAIT_BASE));
            return;
        }
        if (action >= TOGGLE_SLOT_BASE) {
            int offset = action - TOGGLE_SLOT_BASE;
            int traitIdx = offset / 3;
            // For action 1007, offset is 7, so traitIdx is 2 and slot is 2.
            int slot = (offset % 3) + 1;
            // Codes at or past 1000 + 3 * catalogSize give a traitIdx outside the catalog and are
            // dropped; with 5 traits, action 1015 has offset 15 and traitIdx 5, which fails the
            // check.
            if (traitIdx >= 0 && traitIdx < catalogSize) {
                TraitData.toggleSlot(target, TraitCatalog.all().get(traitIdx), slot);
            }
        }
    }

    private static void handleSync(TraitSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> ClientTraitState.set(
                payload.ownedMask(), payload.enabledMask(),
                payload.toggleableMask(), payload.packedSlots(), payload.toughTier()));
    }

    private static void handleSubordinateRequest(SubordinateTraitRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;
            var level = sp.level();
            // The id comes from the client, so it is looked up in the sender's own level; a
            // missing or non-living entity ends the request with no reply.
            if (!(level.getEntity(payload.entityId()) instanceof LivingEntity le)) return;
            // Subordinate must be alive and within 8 blocks.
            if (!le.isAlive() || le.distanceTo(sp) >= 8.0F) return;
            if (!SubordinateHelper.isSubordinate(sp, le)) return;

            int action = payload.action();
            // Code 0 applies nothing and asks the client to open the manage screen; any other code
            // is applied to the subordinate, and either way its fresh state is sent back.
            boolean openScreen = (action == REQUEST_SYNC);
            if (!openScreen) {
                applyAction(le, action);
            }
            PacketDistributor.sendToPlayer(sp, subordinatePayload(le, openScreen));
        });
    }

    private static SubordinateTraitSyncPayload subordinatePayload(LivingEntity le, boolean openScreen) {
        // The toggleable mask is read without the entity, while the owned and enabled masks, slots
        // and tier are the subordinate's own.
        return new SubordinateTraitSyncPayload(le.getId(),
                TraitData.ownedMask(le), TraitData.enabledMask(le), TraitData.toggleableMask(),
                TraitData.packedSlots(le), TraitData.toughTier(le), openScreen);
    }

    private static void handleSubordinateSync(SubordinateTraitSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> SubordinateClientMailbox.receive(
                payload.entityId(), payload.ownedMask(), payload.enabledMask(),
                payload.toggleableMask(), payload.packedSlots(), payload.toughTier(),
                payload.openScreen()));
    }

    // ---- Analysis evaluation (read-only mirror of the subordinate flow) ----

    private static void handleAnalysisRequest(AnalysisTraitRequestPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer sp)) return;
            // Re-derive the player's own analysis settings server-side — never trust the client.
            double analysisLevel = sp.getAttributeValue(TensuraAttributes.ANALYSIS_LEVEL);
            double distance = sp.getAttributeValue(TensuraAttributes.ANALYSIS_DISTANCE);

            var playerData = TensuraStorages.getPlayerDataFrom(sp);
            var level = sp.level();
            // Detection needs an analysis level above zero; analysis mode 2 disables it.
            boolean canDetect = analysisLevel > 0.0D && playerData != null
                    && playerData.getAnalysisMode() != 2;
            if (!canDetect) return;

            if (!(level.getEntity(payload.entityId()) instanceof LivingEntity target)) return;
            // The range is the analysis distance but never below 8 blocks, compared squared to
            // avoid a square root: a distance of 5 gives 8 blocks (64), one of 12 gives 144; a
            // target exactly at the limit still passes.
            if (!target.isAlive() || sp.distanceToSqr(target) > Math.max(8.0, distance) * Math.max(8.0, distance)) return;

            PacketDistributor.sendToPlayer(sp,
                    new AnalysisTraitSyncPayload(target.getId(),
                            TraitData.ownedMask(target), TraitData.toughTier(target)));
        });
    }

    private static void handleAnalysisSync(AnalysisTraitSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> AnalysisTraitState.receive(
                payload.entityId(), payload.ownedMask(), payload.toughTier()));
    }

    // ---- Send helpers ----

    public static void sync(ServerPlayer player) {
        // Builds the player's own state from TraitData in the order TraitSyncPayload encodes it;
        // handleAction calls this after every action.
        PacketDistributor.sendToPlayer(player, new TraitSyncPayload(
                TraitData.ownedMask(player), TraitData.enabledMask(player),
                TraitData.toggleableMask(), TraitData.packedSlots(player), TraitData.toughTier(player)));
    }

    public static void sendAction(int action) {
        PacketDistributor.sendToServer(new TraitActionPayload(action));
    }

    public static void requestSubordinate(int entityId, int action) {
        // Pass REQUEST_SYNC to open the manage screen, or a toggleAction or slotAction code to
        // change the subordinate.
        PacketDistributor.sendToServer(new SubordinateTraitRequestPayload(entityId, action));
    }

    public static void requestAnalysis(int entityId) {
        // No reply arrives when the player cannot detect, or the target is dead or out of range.
        PacketDistributor.sendToServer(new AnalysisTraitRequestPayload(entityId));
    }

    public static int toggleAction(int traitIdx) {
        // traitIdx must be below the catalog size for the server to act on it; toggleAction(3) is
        // 103.
        return TOGGLE_TRAIT_BASE + traitIdx;
    }

    public static int slotAction(int traitIdx, int slot) {
        // Inverse of the slot decoding in applyAction: slotAction(2, 2) is 1000 + 6 + 1 = 1007.
        // slot must be 1 to 3, since slotAction(0, 4) gives 1003, which decodes as trait 1, slot
        // 1.
        return TOGGLE_SLOT_BASE + traitIdx * 3 + (slot - 1);
    }
}
