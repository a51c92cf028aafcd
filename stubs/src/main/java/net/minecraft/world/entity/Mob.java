// Stand-in for the host (Minecraft): a mob with a target and a melee attack.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** Monsters have attack damage, but no attack speed and no attack knockback. */
    public static Map<Holder<Attribute>, Double> createMonsterAttributes() {
        Map<Holder<Attribute>, Double> map = createLivingAttributes();
        map.put(Attributes.ATTACK_DAMAGE, 3.0D);
        return map;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /** Hurts the target with the attack damage, then pushes it by the attack knockback if the mob has one. */
    public boolean doHurtTarget(Entity target) {
        DamageSource source = damageSources().mobAttack(this);
        boolean hurt = target.hurt(source, (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hurt) {
            double knockback = getAttribute(Attributes.ATTACK_KNOCKBACK) == null ? 0.0D : getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knockback > 0.0D && target instanceof LivingEntity living) {
                // The push runs along the line between the two here; Minecraft pushes along the
                // mob's facing.
                living.knockback(knockback * 0.5D, getX() - target.getX(), getZ() - target.getZ());
            }
            setLastHurtMob(target);
        }
        return hurt;
    }
}
