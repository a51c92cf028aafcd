// Stand-in for the host (Minecraft and NeoForge): a key binding that counts its clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;

public class KeyMapping {
    private final KeyModifier modifier;
    private final int key;
    private int clickCount;

    /** Only the key and the modifier matter here: Minecraft hands key presses to mappings only while no screen is open, which is the IN_GAME context. */
    public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Type type, int key, String category) {
        this.modifier = modifier;
        this.key = key;
    }

    /**
     * Any modifier but SHIFT is ignored here, unlike NeoForge, where CONTROL or ALT must also be
     * held.
     */
    boolean matches(int key, boolean shiftDown) {
        return this.key == key && (modifier == KeyModifier.SHIFT) == shiftDown;
    }

    void click() {
        clickCount++;
    }

    /** True once for every click not yet consumed. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
