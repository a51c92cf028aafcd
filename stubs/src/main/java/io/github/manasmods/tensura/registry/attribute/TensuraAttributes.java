// Stand-in for the host (Tensura): Tensura's attributes, which players and Tensura mobs have.
package io.github.manasmods.tensura.registry.attribute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class TensuraAttributes {
    private static final List<Holder<Attribute>> ALL = new ArrayList<>();
    public static final Holder<Attribute> MAX_MAGICULE = register("max_magicule", 1000.0D, 1.0E9D);
    public static final Holder<Attribute> MAGICULE_REGENERATION_MULTIPLIER = register("magicule_regeneration_multiplier", 1.0D, 1024.0D);
    public static final Holder<Attribute> MAX_SPIRITUAL_HEALTH = register("max_spiritual_health", 20.0D, 1.0E9D);
    public static final Holder<Attribute> SPIRITUAL_HEALTH_REGENERATION = register("spiritual_health_regeneration", 1.0D, 1024.0D);
    public static final Holder<Attribute> AUTO_MELEE_DODGE_CHANCE = register("auto_melee_dodge_chance", 0.0D, 100.0D);
    public static final Holder<Attribute> AUTO_PROJECTILE_DODGE_CHANCE = register("auto_projectile_dodge_chance", 0.0D, 100.0D);
    public static final Holder<Attribute> PRESENCE_CONCEALMENT = register("presence_concealment", 0.0D, 1024.0D);
    public static final Holder<Attribute> ANALYSIS_LEVEL = register("analysis_level", 0.0D, 1024.0D);
    public static final Holder<Attribute> ANALYSIS_DISTANCE = register("analysis_distance", 8.0D, 1024.0D);
    public static final Holder<Attribute> EARTH_BOOST = register("earth_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> EARTH_RESISTANCE = register("earth_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> DARKNESS_BOOST = register("darkness_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> DARKNESS_RESISTANCE = register("darkness_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> FLAME_BOOST = register("flame_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> FLAME_RESISTANCE = register("flame_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> LIGHT_BOOST = register("light_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> LIGHT_RESISTANCE = register("light_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> SPACE_BOOST = register("space_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> SPACE_RESISTANCE = register("space_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> WATER_BOOST = register("water_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> WATER_RESISTANCE = register("water_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> WIND_BOOST = register("wind_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> WIND_RESISTANCE = register("wind_resistance", 0.0D, 1024.0D);
    public static final Holder<Attribute> GRAVITY_BOOST = register("gravity_boost", 1.0D, 1024.0D);
    public static final Holder<Attribute> LIGHTNING_BOOST = register("lightning_boost", 1.0D, 1024.0D);

    private TensuraAttributes() {
    }

    private static Holder<Attribute> register(String path, double defaultValue, double max) {
        // Vanilla's Attribute is abstract, and RangedAttribute takes the bounds; this stub's
        // Attribute takes the bounds itself, with every minimum 0.
        Holder<Attribute> holder = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE,
                ResourceLocation.fromNamespaceAndPath("tensura", path),
                new Attribute("tensura.attribute." + path, defaultValue, 0.0D, max));
        ALL.add(holder);
        return holder;
    }

    /** Gives a kind of entity every Tensura attribute at its default. */
    public static void addTo(Map<Holder<Attribute>, Double> attributes) {
        // Here a kind's attributes are a plain map from holder to base value, not vanilla's
        // AttributeSupplier.Builder, and a key already in the map is overwritten with the default.
        ALL.forEach(holder -> attributes.put(holder, holder.value().getDefaultValue()));
    }
}
