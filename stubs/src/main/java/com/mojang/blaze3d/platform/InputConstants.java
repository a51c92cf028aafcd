// Stand-in for the host (Minecraft): kinds of input.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        /**
         * Minecraft also has SCANCODE and MOUSE; only KEYSYM is here.
         */
        KEYSYM
    }
}
