/*
 * Client-only: when the player left-clicks empty air, it sends an INDULGENT_MISS action to the
 * server, but only while the client state marks Indulgent as both owned and enabled.
 */
package com.welrotra.tensuratraits.client;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.network.TraitNetwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Reports empty left-click misses to the server while Indulgent is owned and enabled. */
@EventBusSubscriber(modid = "tensura_traits", value = Dist.CLIENT)
public final class IndulgentClientEvents {
    private IndulgentClientEvents() { }

    @SubscribeEvent
    public static void onMiss(PlayerInteractEvent.LeftClickEmpty event) {
        // A negative index means the trait isn't in the catalog, so nothing is sent.
        int index = TraitCatalog.indexOf(TraitCatalog.INDULGENT_ID);
        if (index >= 0 && ClientTraitState.owned(index) && ClientTraitState.enabled(index)) {
            TraitNetwork.sendAction(TraitNetwork.INDULGENT_MISS);
        }
    }
}
