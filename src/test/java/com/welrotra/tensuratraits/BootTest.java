/*
 * Checks that loading the mod wires everything up. It looks at each payload's direction in
 * PayloadRegistrar and confirms TraitConfig.SPEC is the mod's COMMON config. A freshly spawned
 * zombie must get trait data and, once granted Healthy, gain Regeneration on ticks. An operator
 * must be able to run a tensuratraits command.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrotra.tensuratraits.network.AnalysisTraitRequestPayload;
import com.welrotra.tensuratraits.network.AnalysisTraitSyncPayload;
import com.welrotra.tensuratraits.network.SubordinateTraitRequestPayload;
import com.welrotra.tensuratraits.network.SubordinateTraitSyncPayload;
import com.welrotra.tensuratraits.network.TraitActionPayload;
import com.welrotra.tensuratraits.network.TraitSyncPayload;

import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

import standin.Loader;

/** Job 1: loading the mod registers its payloads, its config, both event classes and its commands. */
class BootTest extends TestWorld {
    @Test
    void theModRegistersPayloadsConfigListenersAndCommands() {
        // true marks the request payloads sent to the server, and false marks the sync payloads
        // sent back to the client.
        Map<CustomPacketPayload.Type<?>, Boolean> toServer = Map.of(
                TraitActionPayload.TYPE, true, TraitSyncPayload.TYPE, false,
                SubordinateTraitRequestPayload.TYPE, true, SubordinateTraitSyncPayload.TYPE, false,
                AnalysisTraitRequestPayload.TYPE, true, AnalysisTraitSyncPayload.TYPE, false);
        toServer.forEach((type, direction) -> assertEquals(direction, PayloadRegistrar.registration(type.id()).toServer()));
        assertSame(TraitConfig.SPEC, Loader.mods().stream()
                .filter(mod -> mod.getModId().equals(TensuraReincarnatedTraits.MOD_ID)).findFirst().orElseThrow()
                .getConfig(ModConfig.Type.COMMON));

        Mob zombie = spawn(EntityType.ZOMBIE, 0, 0);
        // Trait data is set up the moment the entity joins, before anything is granted.
        assertTrue(TraitData.isInitialized(zombie));
        TraitData.grant(zombie, trait(TraitCatalog.HEALTHY_ID));
        tick(5);
        // Regeneration appearing after the ticks shows the tick handler applies Healthy.
        assertNotNull(zombie.getEffect(MobEffects.REGENERATION));

        ServerPlayer op = join("Rimuru");
        server.getPlayerList().op(op);
        // A result of 1 shows the command tree is registered and ran.
        assertEquals(1, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "tensuratraits grant strong"));
    }
}
