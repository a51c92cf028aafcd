// Stand-in for the host (NeoForge): sends payloads between the server and the one client, each through its codec.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Reaches the player only while it is the client's own player; no other client is connected. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player == Minecraft.getInstance().player) deliver(payload, player, false);
    }

    /** Sent by the client's own player; nothing is sent while no player has joined. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().player;
        if (sender != null) deliver(payload, sender, true);
    }

    /**
     * Encodes the payload, decodes it from the bytes on the other side and hands it to the handler
     * registered for that direction. Work the handler queues runs on the receiving side's next tick.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, Player player, boolean toServer) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.registration(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + " handler for " + payload.type().id());
        }
        // Both sides run in this one process and the bytes cross no connection, unlike NeoForge,
        // which writes to the network channel.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        CustomPacketPayload received = (CustomPacketPayload) registration.codec().decode(buffer);
        if (buffer.readableBytes() > 0) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                CompletableFuture<Void> done = new CompletableFuture<>();
                Runnable work = () -> {
                    task.run();
                    done.complete(null);
                };
                if (toServer) ((ServerPlayer) player).getServer().execute(work);
                else Minecraft.getInstance().execute(work);
                return done;
            }
        });
    }
}
