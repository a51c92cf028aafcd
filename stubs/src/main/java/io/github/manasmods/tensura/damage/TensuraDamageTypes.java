// Stand-in for the host (Tensura): Tensura's damage types; their kinds are tags in data/tensura/tags/damage_type/.
package io.github.manasmods.tensura.damage;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class TensuraDamageTypes {
    public static final ResourceKey<DamageType> SEVERANCE = register("severance");
    public static final ResourceKey<DamageType> MAGICULE_POISON = register("magicule_poison");
    public static final ResourceKey<DamageType> SPIRITUAL_ATTACK = register("spiritual_attack");
    public static final ResourceKey<DamageType> FIRE_MAGIC = register("fire_magic");

    private TensuraDamageTypes() {
    }

    private static ResourceKey<DamageType> register(String path) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("tensura", path));
        // Vanilla loads damage types from datapacks into a dynamic registry, while this stub
        // registers each one in code when the class loads.
        Registry.register(BuiltInRegistries.DAMAGE_TYPE, key.location(), new DamageType(path));
        return key;
    }

    public static DamageSource getDamageSource(ServerLevel level, ResourceKey<DamageType> key) {
        return level.damageSources().source(key, null, null);
    }

    public static DamageSource getEntityDamageSource(ServerLevel level, ResourceKey<DamageType> key, Entity entity) {
        return level.damageSources().source(key, entity, entity);
    }
}
