/*
 * Registers TraitJadeProvider with Jade for every LivingEntity. The common hook adds it as a
 * server data provider that packs the trait masks, and the client hook adds it as a tooltip
 * component that reads them back.
 */
package com.welrotra.tensuratraits.compat.jade;

import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin("jade")
public final class TraitJadePlugin implements IWailaPlugin {
    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerEntityDataProvider(TraitJadeProvider.INSTANCE, LivingEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(TraitJadeProvider.INSTANCE, LivingEntity.class);
    }
}
