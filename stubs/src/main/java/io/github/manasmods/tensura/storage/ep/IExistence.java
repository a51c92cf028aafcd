// Stand-in for the host (Tensura): an entity's magicules and EP.
package io.github.manasmods.tensura.storage.ep;

public interface IExistence {
    double getMagicule();

    void setMagicule(double magicule);

    double getEP();

    void setEP(double ep);

    void markDirty();
}
