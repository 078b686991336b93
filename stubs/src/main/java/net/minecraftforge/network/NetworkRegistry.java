// Stand-in for Forge's NetworkRegistry: creates named channels; both sides must accept the version this host offers.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Set<ResourceLocation> CHANNELS = new HashSet<>();

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                             Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (!CHANNELS.add(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        // Client and server here are one build, so each offers the same version; Forge refuses the connection
        // when either side rejects what the other offers.
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Channel " + name + " refused: its own protocol version " + version + " is not accepted by "
                    + (clientAcceptedVersions.test(version) ? "the server" : "the client"));
        return new SimpleChannel(name, version);
    }
}
