// Stand-in for the host (Minecraft): the client. One JVM holds server and client, so the client's player and level are the server's.
package net.minecraft.client;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ServerPlayer player;
    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
