// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeInstance: base value plus modifiers (ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL) of one attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<AttributeModifier> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double base) { this.attribute = attribute; this.baseValue = base; }

    public Attribute m_22099_() { return attribute; }
    public double m_22115_() { return baseValue; }
    public void m_22100_(double base) { baseValue = base; }
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public boolean m_22109_(AttributeModifier modifier) { return modifiers.containsKey(modifier.m_22209_()); }
    public Set<AttributeModifier> m_22122_() { return Set.copyOf(modifiers.values()); }
    private void add(AttributeModifier modifier) {
        if (modifiers.containsKey(modifier.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.m_22209_(), modifier);
    }
    public void m_22118_(AttributeModifier modifier) { add(modifier); permanent.add(modifier); }
    public void m_22125_(AttributeModifier modifier) { add(modifier); }
    public void m_22130_(AttributeModifier modifier) { m_22120_(modifier.m_22209_()); }
    public void m_22120_(UUID id) { AttributeModifier m = modifiers.remove(id); if (m != null) permanent.remove(m); }
    /**
     * Also removes a transient modifier and returns true, unlike vanilla, which removes and
     * reports only permanent ones.
     */
    public boolean m_22127_(UUID id) { AttributeModifier m = modifiers.remove(id); if (m == null) return false; permanent.remove(m); return true; }
    public void m_22132_() { modifiers.clear(); permanent.clear(); }

    /** getValue: (base + additions) * (1 + sum of multiply-base) * product of (1 + multiply-total), clamped by the attribute. */
    public double m_22135_() {
        // Recomputed on every call, with no change callback; vanilla caches the value and tells
        // its attribute map when it changes.
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }

    public void hostCopyFrom(AttributeInstance other) {
        baseValue = other.baseValue;
        modifiers.clear(); permanent.clear();
        modifiers.putAll(other.modifiers); permanent.addAll(other.permanent);
    }
}
