/*
 * Passes a subordinate's trait snapshot from whoever calls receive to whoever calls take. Both
 * methods lock the class, so take returns the newest unread snapshot and clears it. Each snapshot
 * is therefore consumed at most once, and a new receive overwrites one that has not yet been read.
 */
package com.welrotra.tensuratraits.client;

public final class SubordinateClientMailbox {
    private static State pending;

    private SubordinateClientMailbox() {
    }

    public static synchronized void receive(int entityId, long ownedMask, long enabledMask,
                                            long toggleableMask, int packedSlots,
                                            int toughTier, boolean open) {
        pending = new State(entityId, ownedMask, enabledMask, toggleableMask,
                packedSlots, toughTier, open);
    }

    /**
     * Returns null when nothing has arrived since the last take.
     */
    public static synchronized State take() {
        State result = pending;
        pending = null;
        return result;
    }

    public record State(int entityId, long ownedMask, long enabledMask,
                        long toggleableMask, int packedSlots,
                        int toughTier, boolean openScreen) {
    }
}
