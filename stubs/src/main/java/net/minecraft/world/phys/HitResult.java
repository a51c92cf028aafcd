// Stand-in for the host (Minecraft): what the crosshair points at.
package net.minecraft.world.phys;

/**
 * Has no location or type, unlike the game's hit result.
 */
public abstract class HitResult {
}
