// Stand-in for the host (Minecraft): a shield, which blocks while it is held in use.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem() {
        super(72000);
    }
}
