// Stand-in for Apoli's PowerType: a power read from data/<ns>/powers/<path>.json.
package io.github.apace100.apoli.power;

import net.minecraft.resources.ResourceLocation;

public final class PowerType {
    private final ResourceLocation identifier;

    PowerType(ResourceLocation identifier) { this.identifier = identifier; }

    public ResourceLocation getIdentifier() { return identifier; }

    @Override public String toString() { return "PowerType{" + identifier + "}"; }
}
