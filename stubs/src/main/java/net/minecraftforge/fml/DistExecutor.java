// Stand-in for Forge's DistExecutor: runs side-only code when the game runs on that physical side.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {}

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (host.ModLoader.side() == dist) toRun.get().run();
    }
}
