// Stand-in for net.minecraft.world.food.FoodData: food level, saturation and exhaustion; natural regeneration and starvation.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public int m_38702_() { return foodLevel; }
    public float m_38722_() { return saturationLevel; }
    public void m_38705_(int level) { foodLevel = level; }
    public void m_38717_(float saturation) { saturationLevel = saturation; }
    public boolean m_38721_() { return foodLevel < 20; }
    public void m_38703_(float exhaustion) { exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F); }
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }
    /** Vanilla's tick on normal difficulty: exhaustion eats saturation then food; regeneration at 18+; starvation to 1 health. */
    public void m_38710_(Player player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0) saturationLevel = Math.max(saturationLevel - 1.0F, 0); else foodLevel = Math.max(foodLevel - 1, 0);
        }
        boolean hurt = player.m_21223_() < player.m_21233_() && player.m_21223_() > 0;
        // Regeneration here ignores the natural regeneration game rule that vanilla checks.
        if (saturationLevel > 0 && hurt && foodLevel >= 20) {
            if (++tickTimer >= 10) { float f = Math.min(saturationLevel, 6.0F); player.m_5634_(f / 6.0F); m_38703_(f); tickTimer = 0; }
        } else if (foodLevel >= 18 && hurt) {
            if (++tickTimer >= 80) { player.m_5634_(1.0F); m_38703_(6.0F); tickTimer = 0; }
        } else if (foodLevel <= 0) {
            // Starvation here stops at 10 health on every difficulty; vanilla stops at 10 on easy
            // and at 1 on normal, and never stops on hard.
            if (++tickTimer >= 80) { if (player.m_21223_() > 10.0F) player.m_6469_(player.m_269291_().m_269064_(), 1.0F); tickTimer = 0; }
        } else tickTimer = 0;
    }
    public void hostCopyFrom(FoodData o) { foodLevel = o.foodLevel; saturationLevel = o.saturationLevel; exhaustionLevel = o.exhaustionLevel; }
}
