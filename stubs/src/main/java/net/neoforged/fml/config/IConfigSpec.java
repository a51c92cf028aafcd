// Stand-in for the host (NeoForge): a config spec.
package net.neoforged.fml.config;

public interface IConfigSpec {
}
