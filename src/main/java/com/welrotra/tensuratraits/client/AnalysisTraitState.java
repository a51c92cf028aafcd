/*
 * Holds the last trait analysis the client received for one entity, so the overlay can show it.
 * Each receive replaces the previous reply. The reply counts as valid for 3000 ms, and only when
 * it is asked for with the same entity id.
 */
package com.welrotra.tensuratraits.client;

public final class AnalysisTraitState {
    private static State state;

    private AnalysisTraitState() {
    }

    public static void receive(int entityId, long ownedMask, int toughTier) {
        state = new State(entityId, ownedMask, toughTier, System.currentTimeMillis() + 3000L);
    }

    /**
     * Returns null when no reply has arrived, when the reply is for another entity, or when it has
     * expired.
     */
    public static State get(int entityId) {
        State current = state;
        return current != null && current.entityId() == entityId && current.expiresAt() >= System.currentTimeMillis()
                ? current : null;
    }

    public record State(int entityId, long ownedMask, int toughTier, long expiresAt) {
    }
}
