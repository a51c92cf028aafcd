// Stand-in for the host (NeoForge): what a payload handler is given.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server side, the client's own player on the client side. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
