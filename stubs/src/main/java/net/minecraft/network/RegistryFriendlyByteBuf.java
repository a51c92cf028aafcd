// Stand-in for the host (Minecraft): the buffer play payloads are written to.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Carries no registry access, unlike the game's.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
