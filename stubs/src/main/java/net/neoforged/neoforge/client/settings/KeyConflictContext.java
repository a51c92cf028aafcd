// Stand-in for the host (NeoForge): when a key mapping is active.
package net.neoforged.neoforge.client.settings;

/**
 * Only IN_GAME here; NeoForge also has UNIVERSAL and GUI.
 */
public enum KeyConflictContext {
    IN_GAME
}
