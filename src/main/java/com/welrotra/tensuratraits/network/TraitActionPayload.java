package com.welrotra.tensuratraits.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: hoặc bật/tắt trọn 1 trait (main toggle) hoặc bật/tắt 1 slot
 * epithet (slot toggle). Phân biệt bằng {@code action} encode:
 *
 * <ul>
 *   <li>{@code action in [100, 100 + traitCount)} — main-toggle trait[action - 100].</li>
 *   <li>{@code action in [1000, 1000 + 3*traitCount)} —
 *       slot toggle: {@code action - 1000 = traitIdx * 3 + (slot - 1)}, slot ∈ {1,2,3}.</li>
 * </ul>
 */
public record TraitActionPayload(int action) implements CustomPacketPayload {

    /**
     * The id is registered as play-to-server and handled by TraitNetwork.handleAction.
     */
    public static final CustomPacketPayload.Type<TraitActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("tensura_traits", "trait_action"));

    /**
     * A single var-int carries both kinds of action; the server splits them by numeric range.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TraitActionPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public TraitActionPayload decode(RegistryFriendlyByteBuf buf) {
            return new TraitActionPayload(buf.readVarInt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, TraitActionPayload payload) {
            // Values up to 127 fit in one byte, so the open code 0 and small toggle codes stay
            // cheap.
            buf.writeVarInt(payload.action());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
