// Stand-in for net.minecraft.world.entity.ai.attributes.RangedAttribute: an attribute whose value is clamped to [min, max].
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue, maxValue;
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        // Only min above max throws; vanilla also rejects a default outside the range.
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        minValue = min; maxValue = max;
    }
    public double m_147362_() { return minValue; }
    public double m_147363_() { return maxValue; }
    @Override public double m_6740_(double value) { return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(value, maxValue)); }
}
