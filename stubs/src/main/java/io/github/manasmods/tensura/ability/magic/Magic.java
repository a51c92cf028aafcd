// Stand-in for the host (Tensura): a magic skill.
package io.github.manasmods.tensura.ability.magic;

import io.github.manasmods.tensura.ability.TensuraSkill;

public class Magic extends TensuraSkill {
    public Magic(int modes) {
        super(modes);
    }
}
