/*
 * Shows an entity's traits in the Jade tooltip. On the server, appendServerData copies the
 * entity's owned and enabled trait bitmasks and its tough tier into a nested tag. On the client,
 * appendTooltip reads that tag back and lists the owned traits in catalog order, each with an
 * on/off status, capping how many are shown and summarising the rest.
 */
package com.welrotra.tensuratraits.compat.jade;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.TraitData;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * A single-instance enum, so both plugin registrations share one provider.
 */
public enum TraitJadeProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    INSTANCE;

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("tensura_traits", "entity_traits");

    private static final String DATA_KEY = "TensuraReincarnatedTraits";
    private static final String OWNED_KEY = "Owned";
    private static final String ENABLED_KEY = "Enabled";
    private static final String TOUGH_TIER_KEY = "ToughTier";

    /**
     * Rows listed before the "more" line: 5 normally, 15 when Jade's detail view is active.
     */
    private static final int NORMAL_LIMIT = 5;
    private static final int DETAIL_LIMIT = 15;

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public int getDefaultPriority() {
        return 6100;
    }

    /**
     * Not required, so it can be switched off in Jade's config; appendTooltip checks that switch
     * through config.get(UID).
     */
    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public boolean shouldRequestData(EntityAccessor accessor) {
        return accessor.getEntity() instanceof LivingEntity;
    }

    @Override
    public void appendServerData(CompoundTag data, EntityAccessor accessor) {
        if (!(accessor.getEntity() instanceof LivingEntity living)) return;
        long owned = TraitData.ownedMask(living);
        // Entities with no traits get no tag, so the client's contains check fails and no header
        // is drawn.
        if (owned == 0L) return;

        CompoundTag trait = new CompoundTag();
        trait.putLong(OWNED_KEY, owned);
        trait.putLong(ENABLED_KEY, TraitData.enabledMask(living));
        trait.putInt(TOUGH_TIER_KEY, TraitData.toughTier(living));
        data.put(DATA_KEY, trait);
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        if (!config.get(UID)) return;
        CompoundTag server = accessor.getServerData();
        if (!server.contains(DATA_KEY, Tag.TAG_COMPOUND)) return;

        CompoundTag trait = server.getCompound(DATA_KEY);
        long owned = trait.getLong(OWNED_KEY);
        if (owned == 0L) return;

        int total = Long.bitCount(owned);
        int limit = accessor.showDetails() ? DETAIL_LIMIT : NORMAL_LIMIT;
        int shown = 0;

        tooltip.add(Component.translatable("tooltip.tensura_traits.jade.header")
                .withStyle(ChatFormatting.DARK_AQUA));

        // Bit i of each mask stands for TraitCatalog.all().get(i); the loop walks catalog
        // positions and stops once limit rows are shown.
        for (int index = 0; index < TraitCatalog.all().size() && shown < limit; index++) {
            if ((owned & (1L << index)) == 0L) continue;
            TraitCatalog.Entry entry = TraitCatalog.all().get(index);
            boolean enabled = (trait.getLong(ENABLED_KEY) & (1L << index)) != 0L;
            MutableComponent status = Component.translatable(enabled
                    ? "tooltip.tensura_traits.jade.on"
                    : "tooltip.tensura_traits.jade.off");
            // The trait name depends on the tough tier and takes the entry's colour; the on/off
            // status follows in dark grey.
            tooltip.add(Component.literal(" - ").withStyle(ChatFormatting.GRAY)
                    .append(entry.displayName(trait.getInt(TOUGH_TIER_KEY)).copy().withColor(entry.color()))
                    .append(Component.literal(" ").append(status).withStyle(ChatFormatting.DARK_GRAY)));
            shown++;
        }

        // Example: with 7 owned bits in the normal view, 5 rows are added, then a "more" line
        // carrying 7 - 5 = 2.
        if (total > shown) {
            tooltip.add(Component.translatable("tooltip.tensura_traits.jade.more", total - shown)
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
