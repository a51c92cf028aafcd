// Stand-in for the host (Minecraft): the vanilla items a test or a run hands out.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item IRON_SWORD = register("iron_sword", new Item(0));
    public static final Item BOW = register("bow", new Item(72000));
    public static final Item SHIELD = register("shield", new ShieldItem());

    private Items() {
    }

    private static Item register(String path, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), item);
    }
}
