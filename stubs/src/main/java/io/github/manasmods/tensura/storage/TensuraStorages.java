// Stand-in for the host (Tensura): storages attached to entities.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.storage.player.IPlayerData;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class TensuraStorages {
    private static final Map<LivingEntity, Existence> EXISTENCES = new WeakHashMap<>();
    private static final Map<Player, PlayerData> PLAYER_DATA = new WeakHashMap<>();

    private TensuraStorages() {
    }

    /** A new entity starts with no EP and its magicules full. */
    public static IExistence getExistenceFrom(LivingEntity entity) {
        return EXISTENCES.computeIfAbsent(entity, key -> new Existence(io.github.manasmods.tensura.util.EnergyHelper.getMaxMagicule(key)));
    }

    public static IPlayerData getPlayerDataFrom(Player player) {
        return PLAYER_DATA.computeIfAbsent(player, key -> new PlayerData());
    }

    private static final class Existence implements IExistence {
        private double magicule;
        private double ep;

        private Existence(double magicule) {
            this.magicule = magicule;
        }

        @Override
        public double getMagicule() {
            return magicule;
        }

        @Override
        public void setMagicule(double magicule) {
            this.magicule = magicule;
        }

        @Override
        public double getEP() {
            return ep;
        }

        @Override
        public void setEP(double ep) {
            this.ep = ep;
        }

        @Override
        public void markDirty() {
        }
    }

    private static final class PlayerData implements IPlayerData {
        private int analysisMode;

        @Override
        public int getAnalysisMode() {
            return analysisMode;
        }

        @Override
        public void setAnalysisMode(int mode) {
            this.analysisMode = mode;
        }
    }
}
