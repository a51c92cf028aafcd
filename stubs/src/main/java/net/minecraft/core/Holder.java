// Stand-in for the host (Minecraft): a registered value with its id and tags.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceLocation id;
        private final T value;

        Reference(Registry<T> registry, ResourceLocation id, T value) {
            this.registry = registry;
            this.id = id;
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public ResourceLocation id() {
            return id;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // Reads the tag from class-path files on first use, where the game checks tags bound
            // at data load.
            return registry.tagContains(tag, id);
        }

        @Override
        public String toString() {
            return "Reference{" + id + "}";
        }
    }
}
