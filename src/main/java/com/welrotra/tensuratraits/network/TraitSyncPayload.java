/*
 * Carries the receiving player's own trait state from server to client: three 64-bit masks, a
 * packed slot value and the tough tier, with no entity id since it describes the player it is sent
 * to. TraitNetwork.sync builds it from TraitData, and handleSync passes each field to
 * ClientTraitState.
 */
package com.welrotra.tensuratraits.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: trạng thái trait của người chơi (mask, slot epithet, tough tier),
 * gửi lại sau mỗi lần toggle.
 */
public record TraitSyncPayload(long ownedMask, long enabledMask, long toggleableMask, int packedSlots,
                               int toughTier) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<TraitSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tensura_traits", "trait_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TraitSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public TraitSyncPayload decode(RegistryFriendlyByteBuf buf) {
            // Reads three varlongs then two varints, the order encode writes them; the field
            // layout must also stay in step with the channel version set in TraitNetwork.register.
            return new TraitSyncPayload(buf.readVarLong(), buf.readVarLong(), buf.readVarLong(),
                    buf.readVarInt(), buf.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, TraitSyncPayload payload) {
            buf.writeVarLong(payload.ownedMask());
            buf.writeVarLong(payload.enabledMask());
            buf.writeVarLong(payload.toggleableMask());
            buf.writeVarInt(payload.packedSlots());
            buf.writeVarInt(payload.toughTier());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
