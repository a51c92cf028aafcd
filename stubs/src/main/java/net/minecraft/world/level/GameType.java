// Stand-in for the host (Minecraft): game modes.
package net.minecraft.world.level;

/**
 * Only two of the game's four modes; adventure and spectator are absent.
 */
public enum GameType {
    SURVIVAL,
    CREATIVE
}
