// Stand-in for the host (Minecraft): what a creative tab is filled through.
package net.minecraft.world.item;

public class CreativeModeTab {
    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);
    }

    /**
     * Only one of the game's three visibilities exists here.
     */
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }
}
