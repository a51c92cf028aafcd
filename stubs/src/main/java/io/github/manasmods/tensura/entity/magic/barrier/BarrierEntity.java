// Stand-in for the host (Tensura): a magic barrier with its owner.
package io.github.manasmods.tensura.entity.magic.barrier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class BarrierEntity extends Entity {
    private Entity owner;

    public BarrierEntity(EntityType<? extends BarrierEntity> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }
}
