// Stand-in for the host (Minecraft): who runs a command, with their permission; feedback goes to a player source.
package net.minecraft.commands;

import java.util.function.IntPredicate;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final IntPredicate permission;

    /** The entity must be in a server level; permission tells whether it has a given level (0 to 4). */
    public CommandSourceStack(Entity entity, IntPredicate permission) {
        this.entity = entity;
        this.permission = permission;
    }

    public boolean hasPermission(int level) {
        return permission.test(level);
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerLevel getLevel() {
        return (ServerLevel) entity.level();
    }

    public MinecraftServer getServer() {
        return getLevel().getServer();
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** When broadcast, the other operators on the server are told "[name: message]", as the game does. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        // Minecraft skips this when the sendCommandFeedback game rule is off; this stub always
        // sends.
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(text);
        if (!broadcastToOps) return;
        for (ServerPlayer op : getServer().getPlayerList().getPlayers()) {
            if (op != entity && getServer().getPlayerList().isOp(op)) {
                op.sendSystemMessage(Component.literal("[").append(entity.getDisplayName()).append(": ").append(text).append("]"));
            }
        }
    }

    public void sendFailure(Component message) {
        // Minecraft sends this in red; this stub sends it as given.
        if (entity instanceof ServerPlayer player) player.sendSystemMessage(message);
    }
}
