package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welrotra.tensuratraits.client.ClientTraitState;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Loader;
import standin.MixinAgent;

/**
 * Loads the mod once in the stand-in host, as NeoForge would, and gives every test a new server
 * with default config, except that nobody starts with a trait unless the test asks for it.
 */
abstract class TestWorld {
    /**
     * A new folder per test; SwordSaintTest reuses it to restart a server on the same world.
     */
    @TempDir
    Path worldFolder;
    MinecraftServer server;
    ServerLevel level;

    @BeforeAll
    static void loadMod() {
        // Runs before each test class, on the client side so client code and client mixins load.
        Loader.load(Dist.CLIENT);
    }

    @BeforeEach
    void startServer() {
        // Config values outlive the server, so every test starts from defaults.
        TraitConfig.SPEC.reset();
        TraitConfig.PLAYER_STARTING_CHANCE.set(0.0D);
        TraitConfig.NPC_STARTING_CHANCE.set(0.0D);
        // The client outlives each server, so its player, screen, target and trait state from the
        // last test are cleared.
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        Minecraft.getInstance().hitResult = null;
        ClientTraitState.set(0L, 0L, 0L, 0, 0);
        server = new MinecraftServer(worldFolder);
        level = server.overworld();
    }

    @AfterEach
    void noMixinErrors() {
        // Any Mixin error logged during the test fails it afterwards.
        assertTrue(MixinAgent.errors().isEmpty(), () -> "Mixin errors: " + MixinAgent.errors());
    }

    ServerPlayer join(String name) {
        // Not the client's player, so payloads to it never reach the client.
        ServerPlayer player = new ServerPlayer(server, level, name);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Joins as the client's own player, so that payloads reach it. */
    ServerPlayer joinAsClient(String name) {
        ServerPlayer player = new ServerPlayer(server, level, name);
        Minecraft.getInstance().player = player;
        // The client sees the server's own level.
        Minecraft.getInstance().level = level;
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.setPos(x, 0.0D, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Server and client tick in turn, so work queued by a payload on either side runs. */
    void tick(int ticks) {
        // Server first, so a payload sent on a server tick is handled on the client in the same
        // step.
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
    }

    static TraitCatalog.Entry trait(ResourceLocation id) {
        // An unknown id fails the test at once.
        return TraitCatalog.find(id).orElseThrow();
    }

    /** Every roll gives this value, so a chance above it succeeds and one at or below it fails. */
    static RandomSource rolls(double value) {
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                // Gives floor(value × bound): 0.5 with bound 10 gives 5.
                return (int) (value * bound);
            }

            @Override
            public float nextFloat() {
                return (float) value;
            }

            @Override
            public double nextDouble() {
                return value;
            }
        };
    }
}
