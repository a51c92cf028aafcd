/*
 * Registers a Shift+T key mapping for in-game use. On every client tick it applies trait state
 * delivered through SubordinateClientMailbox and sends requests for key presses. A state for the
 * entity shown by an open SubordinateTraitsScreen refreshes that screen in place; otherwise, a
 * state flagged openScreen opens a new screen for that entity, with the current screen as its
 * parent. Each key press while the crosshair is on a living entity sends a REQUEST_SYNC for it, so
 * the screen opens only when the reply is handled on a later tick.
 */
package com.welrotra.tensuratraits.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.welrotra.tensuratraits.network.TraitNetwork;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.client.settings.KeyModifier;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "tensura_traits", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TraitClientEvents {
    private static final KeyMapping OPEN_SUBORDINATE_TRAITS = new KeyMapping(
            "key.tensura_traits.open_subordinate_traits",
            KeyConflictContext.IN_GAME,
            KeyModifier.SHIFT,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_T,
            "key.categories.tensura_traits");
    /**
     * Prevents the tick listener from being added twice if the key registration event fires more
     * than once.
     */
    private static boolean gameListenerRegistered;

    private TraitClientEvents() {
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SUBORDINATE_TRAITS);
        if (!gameListenerRegistered) {
            gameListenerRegistered = true;
            // The tick listener goes on the game event bus, while this class itself is subscribed
            // on the mod bus.
            NeoForge.EVENT_BUS.addListener(TraitClientEvents::onClientTick);
        }
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        SubordinateClientMailbox.State state = SubordinateClientMailbox.take();
        if (state != null && minecraft.level != null) {
            if (minecraft.screen instanceof SubordinateTraitsScreen screen && screen.targetId() == state.entityId()) {
                screen.updateState(state.ownedMask(), state.enabledMask(), state.toggleableMask(), state.packedSlots(), state.toughTier());
            } else if (state.openScreen() && minecraft.level.getEntity(state.entityId()) instanceof LivingEntity target) {
                minecraft.setScreen(new SubordinateTraitsScreen(minecraft.screen, target, state.ownedMask(), state.enabledMask(), state.toggleableMask(), state.packedSlots(), state.toughTier()));
            }
        }

        // Drains every press queued since the last tick; a press aimed at nothing living does
        // nothing.
        while (OPEN_SUBORDINATE_TRAITS.consumeClick()) {
            if (minecraft.hitResult instanceof EntityHitResult result && result.getEntity() instanceof LivingEntity target) {
                TraitNetwork.requestSubordinate(target.getId(), TraitNetwork.REQUEST_SYNC);
            }
        }
    }
}
