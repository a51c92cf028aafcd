// Stand-in for the host (Jade): a provider the plugin config can turn off, unless it is required.
package snownee.jade.api;

public interface IToggleableProvider extends IJadeProvider {
    default boolean isRequired() {
        return false;
    }
}
