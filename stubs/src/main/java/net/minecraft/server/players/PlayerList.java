// Stand-in for the host (Minecraft): the players on the server, joining, respawning and operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** The player joins its level (EntityJoinLevelEvent), then PlayerLoggedInEvent is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A new player object replaces the old one: restoreFrom (with PlayerEvent.Clone), then it joins the level. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory) {
        // No PlayerRespawnEvent is posted here, unlike NeoForge.
        ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getName().getString());
        respawned.restoreFrom(player, keepInventory);
        player.serverLevel().removePlayerImmediately(player);
        players.set(players.indexOf(player), respawned);
        respawned.serverLevel().addNewPlayer(respawned);
        return respawned;
    }

    /** The player logs out and leaves its level; the object keeps its data, as the save file would. */
    public void remove(ServerPlayer player) {
        // No PlayerLoggedOutEvent is posted here, unlike NeoForge.
        players.remove(player);
        player.serverLevel().removePlayerImmediately(player);
    }

    public void op(ServerPlayer player) {
        ops.add(player.getUUID());
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getUUID());
    }
}
