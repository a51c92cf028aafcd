// Stand-in for the host (Jade): the registered providers, the server data they gather and the tooltip they build for an entity.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.config.IPluginConfig;

public final class JadeHost implements IWailaCommonRegistration, IWailaClientRegistration, IPluginConfig {
    public static final JadeHost INSTANCE = new JadeHost();
    private final List<Registered<IServerDataProvider<EntityAccessor>>> dataProviders = new ArrayList<>();
    private final List<Registered<IEntityComponentProvider>> components = new ArrayList<>();
    private final Set<ResourceLocation> disabled = new HashSet<>();

    private JadeHost() {
    }

    @Override
    public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> entityClass) {
        dataProviders.add(new Registered<>(provider, entityClass));
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        components.add(new Registered<>(provider, entityClass));
        components.sort(Comparator.comparingInt(registered -> registered.provider().getDefaultPriority()));
    }

    /** Every provider is on until turned off here. */
    @Override
    public boolean get(ResourceLocation key) {
        return !disabled.contains(key);
    }

    public void setEnabled(ResourceLocation key, boolean enabled) {
        if (enabled) disabled.remove(key);
        else disabled.add(key);
    }

    /**
     * The tooltip for the entity under the crosshair: the server data from each data provider whose
     * shouldRequestData allows it, then the lines of each component provider that is required or
     * turned on, by priority. showDetails is the details key being held.
     */
    public List<Component> tooltip(Entity entity, boolean showDetails) {
        CompoundTag data = new CompoundTag();
        Accessor request = new Accessor(entity, new CompoundTag(), showDetails);
        // Server data is gathered here in the same call; Jade asks the server for it over the
        // network and shows it once it arrives.
        for (Registered<IServerDataProvider<EntityAccessor>> registered : dataProviders) {
            if (registered.type().isInstance(entity) && registered.provider().shouldRequestData(request)) {
                registered.provider().appendServerData(data, request);
            }
        }
        Accessor accessor = new Accessor(entity, data, showDetails);
        List<Component> lines = new ArrayList<>();
        for (Registered<IEntityComponentProvider> registered : components) {
            IEntityComponentProvider provider = registered.provider();
            if (registered.type().isInstance(entity) && (provider.isRequired() || get(provider.getUid()))) {
                provider.appendTooltip(lines::add, accessor, this);
            }
        }
        return lines;
    }

    private record Registered<T>(T provider, Class<? extends Entity> type) {
    }

    private record Accessor(Entity getEntity, CompoundTag getServerData, boolean showDetails) implements EntityAccessor {
    }
}
