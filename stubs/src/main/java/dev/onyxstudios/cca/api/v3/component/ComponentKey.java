// Stand-in for Cardinal Components' ComponentKey: finds the component of this key that a provider (a player) carries.
package dev.onyxstudios.cca.api.v3.component;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public final class ComponentKey<C> {
    private final ResourceLocation id;
    private final Class<C> componentClass;
    private final Function<Object, C> lookup;

    /** Host constructor: {@code lookup} returns the provider's component, or null when it carries none. */
    public ComponentKey(ResourceLocation id, Class<C> componentClass, Function<Object, C> lookup) {
        this.id = id;
        this.componentClass = componentClass;
        this.lookup = lookup;
    }

    @Override public String toString() { return "ComponentKey[" + id + ", " + componentClass.getSimpleName() + "]"; }

    public C getNullable(Object provider) { return provider == null ? null : lookup.apply(provider); }
}
