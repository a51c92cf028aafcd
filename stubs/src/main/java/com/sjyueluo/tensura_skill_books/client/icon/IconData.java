// Stand-in for the host (Tensura Skill Books): how a skill's icon is drawn.
package com.sjyueluo.tensura_skill_books.client.icon;

import net.minecraft.resources.ResourceLocation;

public record IconData(ResourceLocation texture, int width, int height) {
    public static IconData fullTexture(ResourceLocation texture, int width, int height) {
        return new IconData(texture, width, height);
    }
}
