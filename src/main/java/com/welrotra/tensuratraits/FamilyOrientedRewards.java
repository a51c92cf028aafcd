package com.welrotra.tensuratraits;

import io.github.manasmods.tensura.handler.DeathHandler;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** Splits an EP reward evenly among nearby family members when a Family Oriented provider is near. */
public final class FamilyOrientedRewards {
    // Guards against re-entry, since each share goes through the intercepted gainEPEntity again.
    private static final ThreadLocal<Boolean> DISTRIBUTING = ThreadLocal.withInitial(() -> false);

    private FamilyOrientedRewards() {
    }

    /**
     * Returns true only when the reward was split, which tells the caller to cancel the original
     * grant. Inside a split every nested call returns false, so each share is paid as normal.
     */
    public static boolean distribute(LivingEntity gainer, LivingEntity source, double amount) {
        if (DISTRIBUTING.get() || gainer.level().isClientSide()
                || !FamilySupport.hasNearbyProvider(gainer, TraitCatalog.FAMILY_ORIENTED_ID)) return false;
        List<LivingEntity> members = FamilySupport.nearbyMembers(gainer);
        if (members.size() <= 1) return false;

        // An even split, for example 90 EP among 3 members gives 30 each. The gainer is paid
        // through the loop like any other member.
        double share = amount / members.size();
        DISTRIBUTING.set(true);
        try {
            for (LivingEntity member : members) {
                DeathHandler.gainEPEntity(member, source, share);
            }
        } finally {
            // Cleared in finally so a throwing handler cannot leave sharing disabled on this
            // thread.
            DISTRIBUTING.set(false);
        }
        return true;
    }
}
