// Stand-in for Forge's DeferredRegister: named suppliers whose objects host.ModLoader creates and registers at loading.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<? extends T> other : entries.keySet())
            if (other.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        RegistryObject<I> obj = new RegistryObject<>(id, registry);
        entries.put(obj, supplier);
        return obj;
    }

    /** Hands this register to the loading of the mod whose bus it is (Forge listens for RegisterEvent on that bus). */
    public void register(IEventBus bus) { host.ModLoader.addDeferred(this, bus); }

    /** Host: creates each entry (its supplier runs now) and puts it into the registry under modid:name. */
    public void hostRegisterAll() {
        seenRegisterEvent = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
            ResourceLocation id = e.getKey().getId();
            registry.register(id, e.getValue().get());
        }
    }

    /** Host: the registry this register fills. */
    public IForgeRegistry<T> hostRegistry() { return registry; }

    /** Host: a new boot may run the entries again. */
    public void hostReset() { seenRegisterEvent = false; }
}
