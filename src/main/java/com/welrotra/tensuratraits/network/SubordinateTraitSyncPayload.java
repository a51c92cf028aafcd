/*
 * Carries a subordinate's full trait state from server to client, keyed by entity id: three 64-bit
 * masks, the packed slot value, the tough tier and the openScreen flag. TraitNetwork builds it in
 * subordinatePayload after any requested action has been applied, and on the client passes every
 * field unchanged to SubordinateClientMailbox. The codec writes the fields in declaration order as
 * varints, varlongs and one boolean.
 */
package com.welrotra.tensuratraits.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> client: a subordinate's trait data, sent when the player opens
 * the manage screen (or after an action).
 *
 * <p>{@code openScreen} is true when the request was an "open" request.
 */
public record SubordinateTraitSyncPayload(
        int entityId,
        long ownedMask,
        long enabledMask,
        long toggleableMask,
        int packedSlots,
        int toughTier,
        boolean openScreen) implements CustomPacketPayload {

    public static final Type<SubordinateTraitSyncPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("tensura_traits", "subordinate_trait_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SubordinateTraitSyncPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SubordinateTraitSyncPayload decode(RegistryFriendlyByteBuf buf) {
                    // Read order mirrors encode field by field: varint id, three varlongs for the
                    // masks, two varints for slots and tier, then the boolean; changing either
                    // side alone shifts every later field.
                    return new SubordinateTraitSyncPayload(
                            buf.readVarInt(), buf.readVarLong(), buf.readVarLong(),
                            buf.readVarLong(), buf.readVarInt(), buf.readVarInt(),
                            buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, SubordinateTraitSyncPayload p) {
                    buf.writeVarInt(p.entityId());
                    buf.writeVarLong(p.ownedMask());
                    buf.writeVarLong(p.enabledMask());
                    buf.writeVarLong(p.toggleableMask());
                    buf.writeVarInt(p.packedSlots());
                    buf.writeVarInt(p.toughTier());
                    buf.writeBoolean(p.openScreen());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
