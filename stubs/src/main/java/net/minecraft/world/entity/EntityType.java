// Stand-in for the host (Minecraft): an entity kind with its id, size and attributes.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * PLAYER has no factory, so create on it throws here; the game's factory for such kinds gives
     * null.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>(ResourceLocation.withDefaultNamespace("player"),
            null, 0.6F, 1.8F, Player.createAttributes());
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(ResourceLocation.withDefaultNamespace("zombie"),
            Mob::new, 0.6F, 1.95F, Mob.createMonsterAttributes());
    public static final EntityType<Projectile> ARROW = new EntityType<>(ResourceLocation.withDefaultNamespace("arrow"),
            Projectile::new, 0.5F, 0.5F, null);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ResourceLocation.withDefaultNamespace("item"),
            ItemEntity::new, 0.25F, 0.25F, null);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final Map<Holder<Attribute>, Double> attributes;

    /**
     * Registers the kind under its id. Living kinds name every attribute they have with its base
     * value; an entity has no instance of any other attribute.
     */
    public EntityType(ResourceLocation id, EntityFactory<T> factory, float width, float height,
                      Map<Holder<Attribute>, Double> attributes) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.attributes = attributes;
        Registry.register(BuiltInRegistries.ENTITY_TYPE, id, this);
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public Map<Holder<Attribute>, Double> getAttributes() {
        return attributes;
    }

    public String getDescriptionId() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey("entity");
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
