package com.welrotra.tensuratraits.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: ask for a target's trait data for the analysis screen. The
 * server validates the request against the player's own analysis attributes and
 * replies with an {@link AnalysisTraitSyncPayload}.
 */
public record AnalysisTraitRequestPayload(int entityId) implements CustomPacketPayload {

    /**
     * The "tensura_traits" namespace here matches the registrar namespace in
     * TraitNetwork.register; the path must differ from every other payload in that namespace.
     */
    public static final CustomPacketPayload.Type<AnalysisTraitRequestPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tensura_traits", "analysis_trait_request"));

    /**
     * The request carries only the entity id; range and permission are judged by the server from
     * its own view of the player.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AnalysisTraitRequestPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public AnalysisTraitRequestPayload decode(RegistryFriendlyByteBuf buf) {
                    // The read order must mirror encode exactly, since no field tags are written.
                    return new AnalysisTraitRequestPayload(buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, AnalysisTraitRequestPayload payload) {
                    buf.writeVarInt(payload.entityId());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
