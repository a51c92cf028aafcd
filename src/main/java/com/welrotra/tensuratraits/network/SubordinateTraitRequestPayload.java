package com.welrotra.tensuratraits.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: player manages a *subordinate's* traits. Server checks
 * {@code SubordinateHelper.isSubordinate} and applies the same toggle/slot
 * action to that entity.
 *
 * <p>Reuses the {@link TraitActionPayload} action encoding (main toggle
 * {@code toggleAction(idx)}, slot toggle {@code slotAction(idx, slot)}).
 * {@code action = 0} means an "open" request — server replies with the
 * subordinate's current sync data and signals the client to open the manage
 * screen.
 */
public record SubordinateTraitRequestPayload(int entityId, int action) implements CustomPacketPayload {

    /**
     * The id is registered as play-to-server in TraitNetwork.register, so it is only accepted from
     * the client.
     */
    public static final Type<SubordinateTraitRequestPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("tensura_traits", "subordinate_trait_request"));

    /**
     * The action value uses the same numbering as TraitActionPayload, so range checks on the
     * server apply to both.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SubordinateTraitRequestPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SubordinateTraitRequestPayload decode(RegistryFriendlyByteBuf buf) {
                    // The entity id is read before the action; swapping them would target the
                    // wrong entity with the wrong code.
                    return new SubordinateTraitRequestPayload(buf.readVarInt(), buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, SubordinateTraitRequestPayload p) {
                    buf.writeVarInt(p.entityId());
                    // An action of 0 is treated as an open request and applies no change on the
                    // server.
                    buf.writeVarInt(p.action());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
