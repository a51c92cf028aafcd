// Stand-in for the host (Jade): the entity a tooltip is for, with the data the server sent.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public interface EntityAccessor {
    Entity getEntity();

    CompoundTag getServerData();

    /** True while the details key is held. */
    boolean showDetails();
}
