// Stand-in for the host (Tensura): the kinds of damage, read from Tensura's damage type tags.
package io.github.manasmods.tensura.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

public final class TensuraDamageHelper {
    private static final TagKey<DamageType> MAGIC = tag("is_magic");
    private static final TagKey<DamageType> SPIRITUAL = tag("is_spiritual");
    private static final TagKey<DamageType> PHYSICAL = tag("is_physical");
    private static final TagKey<DamageType> POISON = tag("is_poison");

    private TensuraDamageHelper() {
    }

    private static TagKey<DamageType> tag(String path) {
        return TagKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("tensura", path));
    }

    public static boolean isTensuraMagic(DamageSource source) {
        return source.is(MAGIC);
    }

    public static boolean isSpiritual(DamageSource source) {
        return source.is(SPIRITUAL);
    }

    public static boolean isPhysicalAttack(DamageSource source) {
        return source.is(PHYSICAL);
    }

    public static boolean isPoison(DamageSource source) {
        return source.is(POISON);
    }
}
