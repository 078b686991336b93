// Stand-in for Minecraft's client ResourceManager: resources are the classpath files assets/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager(ClassLoader loader) { this.loader = loader; }

    /** getResource */
    public Optional<Resource> m_213713_(ResourceLocation location) {
        // Looks only on the classpath through the given loader, unlike Minecraft, which searches
        // its loaded resource packs.
        URL url = loader.getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url));
    }

    /** getResourceOrThrow */
    public Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
        return m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    /** open */
    public InputStream m_215595_(ResourceLocation location) throws IOException { return m_215593_(location).m_215507_(); }
}
