// Stand-in for the host (Tensura): the Tensura entity kinds a test or a run spawns.
package io.github.manasmods.tensura.registry.entity;

import io.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class TensuraEntityTypes {
    public static final EntityType<Mob> GOBLIN = new EntityType<>(ResourceLocation.fromNamespaceAndPath("tensura", "goblin"),
            Mob::new, 0.6F, 1.5F, npcAttributes());
    public static final EntityType<BarrierEntity> BARRIER = new EntityType<>(ResourceLocation.fromNamespaceAndPath("tensura", "barrier"),
            BarrierEntity::new, 3.0F, 3.0F, null);

    private TensuraEntityTypes() {
    }

    /** Tensura's NPCs fight like monsters with an attack speed, and have Tensura's attributes. */
    private static Map<Holder<Attribute>, Double> npcAttributes() {
        Map<Holder<Attribute>, Double> attributes = Mob.createMonsterAttributes();
        attributes.put(Attributes.ATTACK_SPEED, 4.0D);
        TensuraAttributes.addTo(attributes);
        return attributes;
    }
}
