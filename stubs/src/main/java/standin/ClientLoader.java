// Part of the stand-in host: the client's part of loading, the key mappings and the Jade plugins.
package standin;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.JadeHost;

final class ClientLoader {
    private ClientLoader() {
    }

    /**
     * Posts RegisterKeyMappingsEvent on the mod bus, then loads each @WailaPlugin whose required mod
     * is Jade itself, none, or a loaded mod, and registers its common and client parts.
     */
    static void registerClient(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().keyMappings));
        try {
            for (String name : Loader.classesAnnotatedWith(WailaPlugin.class)) {
                Class<?> type = Class.forName(name);
                String required = type.getAnnotation(WailaPlugin.class).value();
                if (required.isEmpty() || required.equals("jade")
                        || Loader.mods().stream().anyMatch(mod -> mod.getModId().equals(required))) {
                    IWailaPlugin plugin = (IWailaPlugin) type.getConstructor().newInstance();
                    plugin.register(JadeHost.INSTANCE);
                    plugin.registerClient(JadeHost.INSTANCE);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the Jade plugins", e);
        }
    }
}
