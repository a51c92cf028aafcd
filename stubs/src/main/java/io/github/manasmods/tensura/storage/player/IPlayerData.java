// Stand-in for the host (Tensura): a player's Tensura settings.
package io.github.manasmods.tensura.storage.player;

public interface IPlayerData {
    /** 2 turns detection off. */
    int getAnalysisMode();

    void setAnalysisMode(int mode);
}
