// Stand-in for the host (Minecraft): a player on the server; what it is told is kept in order for the console or a test to read.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final List<Component> receivedMessages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean setGameMode(GameType gameMode) {
        boolean changed = this.gameMode != gameMode;
        this.gameMode = gameMode;
        getAbilities().instabuild = gameMode == GameType.CREATIVE;
        return changed;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    /** Operators have level 4, everyone else 0. */
    public boolean hasPermissions(int level) {
        return (server.getPlayerList().isOp(this) ? 4 : 0) >= level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, this::hasPermissions);
    }

    public void sendSystemMessage(Component message) {
        receivedMessages.add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message);
    }

    /** Chat, action-bar text and command feedback this player was sent, oldest first. */
    public List<Component> receivedMessages() {
        return receivedMessages;
    }

    /**
     * A respawned player keeps the old one's id and game mode, but not its persistent data; then
     * PlayerEvent.Clone is posted, as NeoForge does.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // keepEverything is ignored here; in the game it decides whether inventory and experience
        // carry over.
        uuid = that.getUUID();
        setGameMode(that.gameMode);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that));
    }
}
