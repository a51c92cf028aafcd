// Stand-in for the host (ManasCore): the skills an entity has learned.
package io.github.manasmods.manascore.skill.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Skills {
    private final List<ManasSkillInstance> learned = new ArrayList<>();

    public Collection<ManasSkillInstance> getLearnedSkills() {
        return learned;
    }

    public ManasSkillInstance learnSkill(ManasSkill skill) {
        ManasSkillInstance instance = new ManasSkillInstance(skill);
        learned.add(instance);
        return instance;
    }

    public void markDirty() {
    }
}
