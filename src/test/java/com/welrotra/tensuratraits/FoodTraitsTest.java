/*
 * Tests on a live server that the Healthy trait speeds up natural healing and that stamina traits
 * reduce food exhaustion. Each test grants traits through TraitData, then either runs ticks or
 * adds exhaustion, and reads the resulting health or exhaustion level.
 */
package com.welrotra.tensuratraits;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** Job 13: Healthy's faster natural healing (FoodDataMixin) and the exhaustion cut (PlayerMixin). */
class FoodTraitsTest extends TestWorld {
    @Test
    void healthyHealsEverySixtyTicksOthersEveryEighty() {
        ServerPlayer healthy = wounded(join("Shion"));
        // Shuna gets no trait, so she heals at the normal interval and serves as the baseline.
        ServerPlayer other = wounded(join("Shuna"));
        TraitData.grant(healthy, trait(TraitCatalog.HEALTHY_ID));
        // After 60 ticks the Healthy player has healed from 10 to 11 and the other has not; 20
        // more ticks bring the other to 11 as well.
        tick(60);
        assertEquals(11.0F, healthy.getHealth());
        assertEquals(10.0F, other.getHealth());
        tick(20);
        assertEquals(11.0F, other.getHealth());
    }

    @Test
    void staminaTraitsAddUpBeforeTheyDivideExhaustion() {
        ServerPlayer player = join("Gobta");
        TraitData.grant(player, trait(TraitCatalog.ATHLETIC_ID));
        TraitData.grant(player, trait(TraitCatalog.FLEET_ID));
        player.causeFoodExhaustion(1.7F);
        // Athletic and Fleet together must divide exhaustion once, by 17/4 = 4.25, so 1.7 becomes
        // 0.4.
        assertEquals(1.7F * 4.0F / 17.0F, player.getFoodData().getExhaustionLevel(), 1.0E-6F);
    }

    /**
     * Food level 18 with zero saturation lets natural healing come only from the food level, and
     * health 10 leaves room to heal.
     */
    private static ServerPlayer wounded(ServerPlayer player) {
        player.getFoodData().setFoodLevel(18);
        player.getFoodData().setSaturation(0.0F);
        player.setHealth(10.0F);
        return player;
    }
}
