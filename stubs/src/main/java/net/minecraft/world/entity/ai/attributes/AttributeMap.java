// Stand-in for net.minecraft.world.entity.ai.attributes.AttributeMap: the attribute instances a living entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    /** Host constructor: one instance per attribute at the given base values (vanilla's AttributeSupplier). */
    public AttributeMap(Map<Attribute, Double> defaults) { defaults.forEach((a, v) -> attributes.put(a, new AttributeInstance(a, v))); }

    public AttributeInstance m_22146_(Attribute attribute) { return attributes.get(attribute); }
    public boolean m_22171_(Attribute attribute) { return attributes.containsKey(attribute); }
    public double m_22181_(Attribute attribute) {
        AttributeInstance i = attributes.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.m_22135_();
    }
    public double m_22185_(Attribute attribute) {
        AttributeInstance i = attributes.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.m_22115_();
    }
    public Collection<AttributeInstance> hostInstances() { return attributes.values(); }
    public void hostCopyFrom(AttributeMap other) {
        other.attributes.forEach((a, i) -> attributes.computeIfAbsent(a, k -> new AttributeInstance(k, i.m_22115_())).hostCopyFrom(i));
    }
}
