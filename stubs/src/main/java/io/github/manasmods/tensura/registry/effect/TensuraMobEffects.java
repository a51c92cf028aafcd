// Stand-in for the host (Tensura): Tensura's effects.
package io.github.manasmods.tensura.registry.effect;

import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class TensuraMobEffects {
    public static final RegistrySupplier<MobEffect> BURDEN = register("burden", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> CHILL = register("chill", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> MOVEMENT_INTERFERENCE = register("movement_interference", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> OPPRESSION = register("oppression", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> EARTH_LOCK = register("earth_lock", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> FEAR = register("fear", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> INSANITY = register("insanity", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> HYPNOSIS = register("hypnosis", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> SLEEP = register("sleep", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> DROWSINESS = register("drowsiness", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> SILENCE = register("silence", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> CURSE = register("curse", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> MAGICULE_POISON = register("magicule_poison", MobEffectCategory.HARMFUL);
    public static final RegistrySupplier<MobEffect> WIND_PROTECTION = register("wind_protection", MobEffectCategory.BENEFICIAL);

    private TensuraMobEffects() {
    }

    private static RegistrySupplier<MobEffect> register(String path, MobEffectCategory category) {
        // Vanilla's MobEffect constructor is protected and also takes a colour, while this stub's
        // takes only the category.
        MobEffect effect = Registry.register(BuiltInRegistries.MOB_EFFECT,
                ResourceLocation.fromNamespaceAndPath("tensura", path), new MobEffect(category));
        // An Architectury deferred register registers the effect later; this stub registers it
        // when the class loads, and the supplier just returns that effect.
        return () -> effect;
    }

    public static Holder<MobEffect> getReference(RegistrySupplier<MobEffect> supplier) {
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(supplier.get());
    }
}
