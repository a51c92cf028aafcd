// Stand-in for the host (ManasCore): a learned skill, with a cooldown for each mode.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.tags.TagKey;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private final int[] coolDowns;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
        this.coolDowns = new int[skill.getModes()];
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public int getModes() {
        return skill.getModes();
    }

    public int getCoolDown(int mode) {
        return coolDowns[mode];
    }

    public void setCoolDown(int coolDown, int mode) {
        coolDowns[mode] = coolDown;
    }

    public void decreaseCoolDown(int amount, int mode) {
        coolDowns[mode] = Math.max(0, coolDowns[mode] - amount);
    }

    /** Tags come from data/ns/tags/manascore/skills/ on the class path. */
    public boolean is(TagKey<ManasSkill> tag) {
        return SkillAPI.getSkillRegistry().wrapAsHolder(skill).is(tag);
    }
}
