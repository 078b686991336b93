// Stand-in for Curios' SlotContext: which slot (type and index) of which entity an action concerns.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

/**
 * Curios' record also has cosmetic and visible flags. This stub has neither.
 */
public record SlotContext(String identifier, LivingEntity entity, int index) {}
