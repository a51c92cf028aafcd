// Stand-in for the host (NeoForge): a modifier key a key mapping needs held.
package net.neoforged.neoforge.client.settings;

/**
 * Only SHIFT here; NeoForge also has CONTROL, ALT and NONE.
 */
public enum KeyModifier {
    SHIFT
}
