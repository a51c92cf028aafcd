// Stand-in for the host (NeoForge): the client's tick.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Only Post exists here; NeoForge also has ClientTickEvent.Pre.
 */
public abstract class ClientTickEvent extends Event {
    /** Posted at the end of each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
