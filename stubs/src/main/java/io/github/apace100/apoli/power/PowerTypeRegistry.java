// Stand-in for Apoli's PowerTypeRegistry: every power found under data/<ns>/powers/ on the classpath, by id.
package io.github.apace100.apoli.power;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class PowerTypeRegistry {
    private static Map<ResourceLocation, PowerType> powers;

    private PowerTypeRegistry() {}

    public static boolean contains(ResourceLocation id) { return all().containsKey(id); }

    public static PowerType get(ResourceLocation id) {
        PowerType type = all().get(id);
        if (type == null) throw new IllegalArgumentException("Could not get power type from id '" + id + "', as it was not registered!");
        return type;
    }

    private static synchronized Map<ResourceLocation, PowerType> all() {
        if (powers == null) {
            Map<ResourceLocation, PowerType> found = new LinkedHashMap<>();
            for (String name : listData("powers")) {
                // data/<ns>/powers/<path>.json; a file that is not an object with a "type" is skipped, as Apoli logs and skips it.
                String[] parts = name.split("/", 4);
                ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
                try (InputStream in = PowerTypeRegistry.class.getClassLoader().getResourceAsStream(name)) {
                    JsonElement json = in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    if (json == null || !json.isJsonObject() || !json.getAsJsonObject().has("type")) {
                        System.err.println("[apoli] There was a problem reading power file " + id + " (skipping): no power type");
                        continue;
                    }
                } catch (IOException | RuntimeException e) {
                    System.err.println("[apoli] There was a problem reading power file " + id + " (skipping): " + e);
                    continue;
                }
                found.put(id, new PowerType(id));
            }
            powers = Collections.unmodifiableMap(found);
        }
        return powers;
    }

    /** Every classpath resource named data/<ns>/<folder>/.../<name>.json, from folders and jars. */
    private static Set<String> listData(String folder) {
        Set<String> names = new LinkedHashSet<>();
        Set<String> roots = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = PowerTypeRegistry.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) roots.add(Paths.get(url.toURI()).getParent().toString());
                else if (url.getProtocol().equals("jar")) roots.add(((JarURLConnection) url.openConnection()).getJarFileURL().getPath());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list data resources", e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!entry.isEmpty()) roots.add(entry);
        for (String root : roots) {
            Path path = Paths.get(root);
            if (Files.isDirectory(path)) {
                Path data = path.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> files = Files.walk(data)) {
                    files.filter(Files::isRegularFile).map(p -> path.relativize(p).toString().replace(File.separatorChar, '/'))
                            .filter(n -> matches(n, folder)).forEach(names::add);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot list " + data, e);
                }
            } else if (Files.isRegularFile(path) && root.endsWith(".jar")) {
                try (JarFile jar = new JarFile(path.toFile())) {
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (matches(n, folder)) names.add(n);
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot list " + path, e);
                }
            }
        }
        return names;
    }

    private static boolean matches(String name, String folder) {
        String[] parts = name.split("/", 4);
        return parts.length == 4 && parts[0].equals("data") && parts[2].equals(folder) && name.endsWith(".json");
    }
}
