// Stand-in for the host (NeoForge): one hit's damage on its way through the pipeline, with its reduction modifiers.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
    private final DamageSource source;
    private final Map<Reduction, List<IReductionFunction>> modifiers = new EnumMap<>(Reduction.class);
    private float newDamage;

    public DamageContainer(DamageSource source, float damage) {
        this.source = source;
        this.newDamage = damage;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }

    public void addModifier(Reduction type, IReductionFunction function) {
        modifiers.computeIfAbsent(type, key -> new ArrayList<>()).add(function);
    }

    /** Runs a reduction the host computed through every modifier added for its kind, in order. */
    public float modifyReduction(Reduction type, float reduction) {
        for (IReductionFunction function : modifiers.getOrDefault(type, List.of())) {
            reduction = function.modify(this, reduction);
        }
        return reduction;
    }

    public enum Reduction {
        /**
         * Only ARMOR here; NeoForge's enum also has ENCHANTMENTS, MOB_EFFECTS and ABSORPTION.
         */
        ARMOR
    }
}
