// Stand-in for the host (Minecraft): a server with one level, its players, its commands and its saved data.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Starts on the world folder, whose data/ holds the saved data; the commands register as it starts. */
    public MinecraftServer(Path worldFolder) {
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data")));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** Queues work for the server thread; it runs at the start of the next server tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** A server tick: the queued work runs, then the level ticks. */
    public void tickServer() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        overworld.tick();
    }

    /** Saves the data storage, as the game does on shutdown. */
    public void stopServer() {
        // Only the data storage is saved; the game also saves players and levels.
        overworld.getDataStorage().save();
    }
}
