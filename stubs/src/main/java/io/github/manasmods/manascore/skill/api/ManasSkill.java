// Stand-in for the host (ManasCore): a skill kind, registered in SkillAPI's registry.
package io.github.manasmods.manascore.skill.api;

public class ManasSkill {
    private final int modes;

    public ManasSkill(int modes) {
        this.modes = modes;
    }

    public int getModes() {
        return modes;
    }
}
