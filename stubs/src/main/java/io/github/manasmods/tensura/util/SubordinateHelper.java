// Stand-in for the host (Tensura): who an entity is subordinate to.
package io.github.manasmods.tensura.util;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class SubordinateHelper {
    private static final Map<LivingEntity, UUID> OWNERS = new WeakHashMap<>();

    private SubordinateHelper() {
    }

    public static void setSubordinateOwner(LivingEntity subordinate, LivingEntity owner) {
        OWNERS.put(subordinate, owner.getUUID());
    }

    /** The owner while it is in the subordinate's level, else null. */
    public static LivingEntity getSubordinateOwner(LivingEntity subordinate) {
        UUID owner = OWNERS.get(subordinate);
        return owner != null && subordinate.level() instanceof ServerLevel level
                && level.getEntity(owner) instanceof LivingEntity living ? living : null;
    }

    public static boolean isSubordinate(Player owner, LivingEntity entity) {
        return owner.getUUID().equals(OWNERS.get(entity));
    }
}
