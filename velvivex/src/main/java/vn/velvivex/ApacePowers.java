/*
 * Checks whether a player holds an Apoli power, named by resource location, entirely through
 * reflection. Apoli and its component API are never referenced at compile time. The nested
 * `Access` class looks up the needed classes, field and methods once, when `has()` first touches
 * it. `has()` first asks the registry whether the ID exists, then fetches the player's power
 * component, and finally asks that component about the registry's power type.
 */
package vn.velvivex;

import java.lang.reflect.Method;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

final class ApacePowers {
    static boolean has(Player player, ResourceLocation id) {
        try {
            // Checking `contains` first means an unregistered ID returns false before the
            // registry's `get` is ever invoked.
            if (!(boolean) Access.CONTAINS.invoke(null, id)) {
                return false;
            }
            // `KEY` is the receiver here and the player is the argument. A player without the
            // component yields null, which the next line treats as false.
            Object component = Access.COMPONENT.invoke(Access.KEY, player);
            return component != null && (boolean) Access.HAS.invoke(component, Access.TYPE.invoke(null, id));
        } catch (ReflectiveOperationException exception) {
            // Any failure while invoking these methods becomes an unchecked exception, so callers
            // never handle reflection errors themselves.
            throw new IllegalStateException("Cannot read the Apoli power component", exception);
        }
    }

    // Apoli classes are resolved reflectively at runtime, on first use.
    private static final class Access {
        /**
         * `CONTAINS` and `TYPE` are invoked with a null receiver, while `COMPONENT` and `HAS` need
         * `KEY` or a component instance as their receiver.
         */
        static final Object KEY;
        static final Method COMPONENT;
        static final Method CONTAINS;
        static final Method TYPE;
        static final Method HAS;

        static {
            try {
                var component = Class.forName("io.github.apace100.apoli.component.PowerHolderComponent");
                var registry = Class.forName("io.github.apace100.apoli.power.PowerTypeRegistry");
                var type = Class.forName("io.github.apace100.apoli.power.PowerType");
                KEY = component.getField("KEY").get(null);
                COMPONENT = Class.forName("dev.onyxstudios.cca.api.v3.component.ComponentKey").getMethod("getNullable", Object.class);
                CONTAINS = registry.getMethod("contains", ResourceLocation.class);
                TYPE = registry.getMethod("get", ResourceLocation.class);
                HAS = component.getMethod("hasPower", type);
            } catch (ReflectiveOperationException exception) {
                // This is thrown from a static initializer. The first caller of `has()` therefore
                // receives an `ExceptionInInitializerError` wrapping it, and later calls get
                // `NoClassDefFoundError`.
                throw new IllegalStateException("For The Void requires Apace Origins 1.10.2 / Apoli 2.9.2 through Connector", exception);
            }
        }
    }
}
