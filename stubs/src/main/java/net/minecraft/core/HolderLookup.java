// Stand-in for the host (Minecraft): the registry access handed to saved data.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }
}
