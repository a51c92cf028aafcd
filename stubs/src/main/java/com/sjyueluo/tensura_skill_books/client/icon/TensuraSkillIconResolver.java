// Stand-in for the host (Tensura Skill Books): finds a skill's icon, a 16x16 texture named after the skill.
package com.sjyueluo.tensura_skill_books.client.icon;

import net.minecraft.resources.ResourceLocation;

public final class TensuraSkillIconResolver {
    private TensuraSkillIconResolver() {
    }

    public static IconData resolve(ResourceLocation id) {
        return IconData.fullTexture(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "textures/skill/" + id.getPath() + ".png"), 16, 16);
    }
}
