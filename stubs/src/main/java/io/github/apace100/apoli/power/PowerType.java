// Stand-in for Apoli's PowerType: a power read from data/<ns>/powers/<path>.json.
package io.github.apace100.apoli.power;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public final class PowerType {
    private final ResourceLocation identifier;
    private final JsonObject data;

    PowerType(ResourceLocation identifier, JsonObject data) { this.identifier = identifier; this.data = data; }

    public ResourceLocation getIdentifier() { return identifier; }

    /** Host: the power's file, whose "type" says what it does. */
    public JsonObject hostData() { return data; }

    @Override public String toString() { return "PowerType{" + identifier + "}"; }
}
