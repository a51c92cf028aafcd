// Stand-in for the host (Minecraft and NeoForge): health, attributes, effects, the damage pipeline and its events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private ItemStack mainHand = ItemStack.EMPTY;
    private ItemStack offHand = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    protected int attackStrengthTicker;
    public boolean swinging;
    public int swingTime;
    private LivingEntity lastHurtByMob;
    private int lastHurtMobTimestamp;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.getAttributes().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
        this.health = getMaxHealth();
    }

    public static Map<Holder<Attribute>, Double> createLivingAttributes() {
        Map<Holder<Attribute>, Double> map = new LinkedHashMap<>();
        for (Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.KNOCKBACK_RESISTANCE,
                Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS)) {
            map.put(attribute, attribute.value().getDefaultValue());
        }
        return map;
    }

    /** Null when this kind of entity has no such attribute. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    /** Posts LivingHealEvent; a cancelled heal or one made negative changes nothing. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && event.getAmount() > 0.0F && !isDeadOrDying()) {
            setHealth(health + event.getAmount());
        }
    }

    /**
     * The damage pipeline: LivingIncomingDamageEvent (a cancel stops the hit), the shield block,
     * armor and toughness by the vanilla formula with the container's armor reduction modifiers,
     * LivingDamageEvent.Pre, health, knockback from a direct attacker, and death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, hits have no invulnerability ticks between them, no resistance,
        // enchantment or absorption steps and no LivingDamageEvent.Post, and a shield blocks a hit
        // from any direction.
        if (level().isClientSide() || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled()) return false;
        if (isBlocking() && source.getEntity() != null) {
            LivingShieldBlockEvent block = NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(this, container, true));
            if (block.getBlocked()) {
                container.setNewDamage(container.getNewDamage() - block.getBlockedDamage());
            }
        }
        if (source.getEntity() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        float damage = Math.max(0.0F, container.getNewDamage());
        float armor = (float) getAttributeValue(Attributes.ARMOR);
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float effective = Math.max(armor * 0.2F, Math.min(20.0F, armor - damage / (2.0F + toughness / 4.0F)));
        float reduction = container.modifyReduction(DamageContainer.Reduction.ARMOR, damage * effective / 25.0F);
        container.setNewDamage(Math.max(0.0F, damage - reduction));
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        if (pre.getNewDamage() > 0.0F) setHealth(health - pre.getNewDamage());
        if (source.getDirectEntity() != null) {
            knockback(0.4F, source.getDirectEntity().getX() - getX(), source.getDirectEntity().getZ() - getZ());
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Posts LivingDeathEvent once; a cancelled death leaves the entity as it is. */
    public void die(DamageSource source) {
        // Only marks the entity dead; the game's death also drops loot and credits the killer.
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
    }

    /** Posts LivingKnockBackEvent; what is left after knockback resistance pushes the entity away. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = NeoForge.EVENT_BUS.post(new LivingKnockBackEvent(this, (float) strength, x, z));
        if (event.isCanceled()) return;
        double push = event.getStrength() * (1.0D - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        double length = Math.sqrt(x * x + z * z);
        if (push > 0.0D && length > 0.0D) {
            // Halves the vertical motion and adds no lift, where the game keeps vertical motion in
            // the air and, on the ground, raises it by the strength up to 0.4.
            setDeltaMovement(getDeltaMovement().scale(0.5D).add(-x / length * push, 0.0D, -z / length * push));
        }
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    /** Remembers when this entity last hurt another. */
    public void setLastHurtMob(Entity entity) {
        // The entity argument is ignored here; the game also stores it when it is living.
        lastHurtMobTimestamp = tickCount;
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingTime = -1;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Posts MobEffectEvent.Applicable; DO_NOT_APPLY keeps the effect off. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance, source));
        if (!event.getApplicationResult()) return false;
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return existing.update(instance);
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    public void startUsingItem(InteractionHand hand) {
        useItem = getItemInHand(hand);
        useItemRemaining = useItem.getItem().getUseDuration(useItem, this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public boolean isBlocking() {
        return isUsingItem() && useItem.getItem() instanceof ShieldItem;
    }

    /** Ticks effects down, the swing, the attack-strength ticker and an item in use. */
    @Override
    public void tick() {
        super.tick();
        // Effects only count down here; none hurts or heals, while the game applies poison,
        // regeneration and the rest as they tick.
        activeEffects.values().removeIf(instance -> !instance.tick());
        if (swinging && ++swingTime >= 6) {
            swingTime = 0;
            swinging = false;
        }
        attackStrengthTicker++;
        if (isUsingItem()) {
            LivingEntityUseItemEvent.Tick event = NeoForge.EVENT_BUS.post(
                    new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining));
            useItemRemaining = event.getDuration();
            // Running out only stops the use; the game also finishes the item and posts the Finish
            // event.
            if (!event.isCanceled() && --useItemRemaining <= 0) stopUsingItem();
        }
        if (health > getMaxHealth()) setHealth(getMaxHealth());
    }
}
