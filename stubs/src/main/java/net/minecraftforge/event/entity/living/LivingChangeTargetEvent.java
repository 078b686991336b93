// Stand-in for Forge's LivingChangeTargetEvent: a mob is about to change its target; the new target may change; canceling keeps the old one.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final ILivingTargetType targetType;
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity); this.originalTarget = originalTarget; this.newTarget = originalTarget; this.targetType = targetType;
    }
    public LivingEntity getNewTarget() { return newTarget; }
    public void setNewTarget(LivingEntity target) { newTarget = target; }
    public LivingEntity getOriginalTarget() { return originalTarget; }
    public ILivingTargetType getTargetType() { return targetType; }

    public interface ILivingTargetType {}
    public enum LivingTargetType implements ILivingTargetType { MOB_TARGET, BEHAVIOR_TARGET }
}
