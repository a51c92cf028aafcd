// Stand-in for the host (Tensura): EP rewards.
package io.github.manasmods.tensura.handler;

import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.world.entity.LivingEntity;

public final class DeathHandler {
    private DeathHandler() {
    }

    /** Adds the EP that source's death is worth to the gainer. */
    public static void gainEPEntity(LivingEntity gainer, LivingEntity source, double amount) {
        IExistence existence = TensuraStorages.getExistenceFrom(gainer);
        existence.setEP(existence.getEP() + amount);
        existence.markDirty();
    }
}
