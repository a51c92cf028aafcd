/*
 * Carries the reply to an analysis request from server to client: the target's entity id, its
 * owned-trait mask and its tough tier. The codec writes the three fields as variable-length
 * integers and reads them back in the same order. TraitNetwork builds it in handleAnalysisRequest,
 * and on the client passes its fields to AnalysisTraitState.
 */
package com.welrotra.tensuratraits.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: an entity's trait data, sent in response to an
 * {@link AnalysisTraitRequestPayload}.
 */
public record AnalysisTraitSyncPayload(int entityId, long ownedMask, int toughTier) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<AnalysisTraitSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tensura_traits", "analysis_trait_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, AnalysisTraitSyncPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public AnalysisTraitSyncPayload decode(RegistryFriendlyByteBuf buf) {
                    // Decode must read varint, varlong, varint in exactly the order encode writes
                    // them, or every later field is misread.
                    return new AnalysisTraitSyncPayload(buf.readVarInt(), buf.readVarLong(), buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, AnalysisTraitSyncPayload payload) {
                    buf.writeVarInt(payload.entityId());
                    buf.writeVarLong(payload.ownedMask());
                    buf.writeVarInt(payload.toughTier());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
