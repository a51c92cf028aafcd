/*
 * Mod entry point. Its constructor hooks network payload registration onto the mod bus and
 * registers the common config spec. It also puts both trait event handler classes and command
 * registration on the game-wide NeoForge bus.
 */
package com.welrotra.tensuratraits;

import com.welrotra.tensuratraits.network.TraitNetwork;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

@Mod(TensuraReincarnatedTraits.MOD_ID)
public final class TensuraReincarnatedTraits {
    public static final String MOD_ID = "tensura_traits";

    public TensuraReincarnatedTraits(IEventBus modEventBus, ModContainer container) {
        modEventBus.addListener(TraitNetwork::register);
        container.registerConfig(ModConfig.Type.COMMON, TraitConfig.SPEC);
        NeoForge.EVENT_BUS.register(TraitEvents.class);
        NeoForge.EVENT_BUS.register(AdvancedTraitEvents.class);
        NeoForge.EVENT_BUS.addListener(TraitCommands::register);
    }
}
