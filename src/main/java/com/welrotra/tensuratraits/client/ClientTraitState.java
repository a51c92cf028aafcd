/*
 * Client-side copy of the local player's trait state, with each catalog index mapped to one bit of
 * the owned, enabled and toggleable masks, three slot bits in packedSlots, and a tough tier. set
 * replaces everything at once. The toggle methods change only this local copy, and only for owned
 * traits. The no-argument shortcuts refer to index 0 and index 1.
 */
package com.welrotra.tensuratraits.client;

public final class ClientTraitState {
    private static long ownedMask;
    private static long enabledMask;
    private static long toggleableMask;
    /**
     * Three bits per trait in a 32-bit int, so only indices 0 to 9 fit completely, since 10 × 3 =
     * 30.
     */
    private static int packedSlots;
    private static int toughTier;

    private ClientTraitState() {
    }

    public static void set(long owned, long enabled, long toggleable, int slots, int tier) {
        ownedMask = owned;
        enabledMask = enabled;
        toggleableMask = toggleable;
        packedSlots = slots;
        toughTier = tier;
    }

    public static boolean owned(int index) {
        return (ownedMask & (1L << index)) != 0L;
    }

    public static boolean enabled(int index) {
        return (enabledMask & (1L << index)) != 0L;
    }

    public static boolean canToggle(int index) {
        return (toggleableMask & (1L << index)) != 0L;
    }

    /**
     * Shifts the trait's three bits down and masks them, giving 0 to 7. For index 2, this reads
     * bits 6 to 8, and bit 0 of the result stands for slot 1.
     */
    public static int slotMask(int index) {
        return packedSlots >>> (index * 3) & 0b111;
    }

    public static int toughTier() {
        return toughTier;
    }

    public static void toggleEnabled(int index) {
        // Exclusive-or flips the bit, so calling this twice restores the original state.
        if (owned(index)) enabledMask ^= 1L << index;
    }

    public static void toggleSlot(int index, int slot) {
        // Slots 1 to 3 map to bit index × 3 + slot − 1, so toggleSlot(1, 2) flips bit 4. Any other
        // slot number is ignored.
        if (owned(index) && slot >= 1 && slot <= 3) packedSlots ^= 1 << (index * 3 + slot - 1);
    }

    // Shortcuts for the traits at index 0 and index 1 (tough).
    public static boolean owned() {
        return owned(0);
    }

    public static boolean enabled() {
        return enabled(0);
    }

    public static int slotMask() {
        return slotMask(0);
    }

    public static boolean toughOwned() {
        return owned(1);
    }

    public static boolean toughEnabled() {
        return enabled(1);
    }

    public static int toughSlotMask() {
        return slotMask(1);
    }

    public static void toggleEnabled() {
        toggleEnabled(0);
    }

    public static void toggleToughEnabled() {
        toggleEnabled(1);
    }

    public static void toggleSlot(int slot) {
        toggleSlot(0, slot);
    }

    public static void toggleToughSlot(int slot) {
        toggleSlot(1, slot);
    }
}
