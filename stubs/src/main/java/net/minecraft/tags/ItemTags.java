// Stand-in for the host (Minecraft): item tags, filled from data/<ns>/tags/item/.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> SWORDS = create(ResourceLocation.withDefaultNamespace("swords"));
    public static final TagKey<Item> AXES = create(ResourceLocation.withDefaultNamespace("axes"));
    public static final TagKey<Item> MACE_ENCHANTABLE = create(ResourceLocation.withDefaultNamespace("enchantable/mace"));
    public static final TagKey<Item> BOW_ENCHANTABLE = create(ResourceLocation.withDefaultNamespace("enchantable/bow"));
    public static final TagKey<Item> CROSSBOW_ENCHANTABLE = create(ResourceLocation.withDefaultNamespace("enchantable/crossbow"));
    public static final TagKey<Item> TRIDENT_ENCHANTABLE = create(ResourceLocation.withDefaultNamespace("enchantable/trident"));

    private ItemTags() {
    }

    public static TagKey<Item> create(ResourceLocation id) {
        return TagKey.create(Registries.ITEM, id);
    }
}
