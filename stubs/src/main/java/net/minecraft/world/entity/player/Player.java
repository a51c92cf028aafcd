// Stand-in for the host (Minecraft): a player with food, abilities, inventory and a melee attack.
package net.minecraft.world.entity.player;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

public abstract class Player extends LivingEntity {
    private final String name;
    private final FoodData foodData = new FoodData();
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    /** Players have every attack attribute, the swim speed and Tensura's attributes. */
    public static Map<Holder<Attribute>, Double> createAttributes() {
        Map<Holder<Attribute>, Double> map = createLivingAttributes();
        map.put(Attributes.ATTACK_DAMAGE, 1.0D);
        map.put(Attributes.ATTACK_SPEED, 4.0D);
        map.put(Attributes.ATTACK_KNOCKBACK, 0.0D);
        map.put(Attributes.BLOCK_BREAK_SPEED, 1.0D);
        map.put(Attributes.MOVEMENT_SPEED, 0.1D);
        map.put(NeoForgeMod.SWIM_SPEED, 1.0D);
        TensuraAttributes.addTo(map);
        return map;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public abstract boolean isCreative();

    public FoodData getFoodData() {
        return foodData;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * The game also skips exhaustion while abilities.invulnerable is set; this stub checks only
     * the side.
     */
    public void causeFoodExhaustion(float exhaustion) {
        if (!level().isClientSide()) foodData.addExhaustion(exhaustion);
    }

    public boolean isHurt() {
        return getHealth() > 0.0F && getHealth() < getMaxHealth();
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    /**
     * Only stops using the item; the game also puts the shield on a cooldown.
     */
    public void disableShield() {
        stopUsingItem();
    }

    /** Spawns the stack as an item entity at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        // throwRandomly is ignored and the item gets no motion or pickup delay, unlike the game.
        ItemEntity item = EntityType.ITEM.create(level());
        item.setPos(getX(), getY(), getZ());
        item.setItem(stack);
        level().addFreshEntity(item);
        return item;
    }

    public float getAttackStrengthScale(float partialTick) {
        float delay = (float) (20.0D / getAttributeValue(Attributes.ATTACK_SPEED));
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / delay));
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /**
     * A melee attack: damage scaled by the attack strength, CriticalHitEvent with the vanilla crit
     * (a falling, fully charged, not sprinting attack), then the hurt and the knockback.
     */
    public void attack(Entity target) {
        float scale = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + scale * scale * 0.8F);
        resetAttackStrengthTicker();
        // The game's crit also excludes climbing, water, blindness and riding, checks this stub
        // leaves out.
        boolean vanillaCrit = scale > 0.9F && fallDistance > 0.0F && !onGround() && !isSprinting() && target instanceof LivingEntity;
        CriticalHitEvent crit = NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, 1.5F, vanillaCrit));
        if (crit.isCriticalHit()) damage *= crit.getDamageMultiplier();
        swing(InteractionHand.MAIN_HAND);
        if (target.hurt(damageSources().playerAttack(this), damage)) {
            double knockback = getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() ? 1.0D : 0.0D);
            if (knockback > 0.0D && target instanceof LivingEntity living) {
                living.knockback(knockback * 0.5D, getX() - target.getX(), getZ() - target.getZ());
            }
            setLastHurtMob(target);
        }
    }

    @Override
    public void tick() {
        super.tick();
        foodData.tick(this);
    }
}
