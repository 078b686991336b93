// Stand-in for net.minecraft.world.effect.MobEffect: an effect kind with its category, colour and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Has no applyEffectTick or isDurationEffectTick, which Minecraft's MobEffect uses for per-tick
 * work.
 */
public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public MobEffectCategory m_19483_() { return category; }
    public int m_19484_() { return color; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    public Map<Attribute, AttributeModifier> m_19485_() { return attributeModifiers; }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        // The name is fixed from toString at this call, so before registration it reads
        // effect.unregistered; Minecraft takes it lazily from the description id.
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), toString(), amount, operation));
        return this;
    }
    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> { AttributeInstance i = map.m_22146_(a); if (i != null) i.m_22130_(m); });
    }
    /** addAttributeModifiers: each modifier at amount * (amplifier + 1), transient. */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance i = map.m_22146_(a);
            if (i == null) return;
            i.m_22130_(m);
            i.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22214_(), m.m_22218_() * (amplifier + 1), m.m_22217_()));
        });
    }
    @Override public String toString() { var id = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(this); return "effect." + (id == null ? "unregistered" : id.m_135827_() + "." + id.m_135815_()); }
}
