// Stand-in for the game's data packs: JSON under data/<ns>/... read from every classpath folder and jar, and tags resolved from it.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import net.minecraft.resources.ResourceLocation;

public final class DataPacks {
    private static final Map<String, Set<ResourceLocation>> TAGS = new HashMap<>();

    private DataPacks() {}

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : DataPacks.class.getClassLoader();
    }

    /** Every classpath resource at this exact path (e.g. "data/velvivex/damage_type/armor_bypass.json"), parsed, in classpath order. */
    public static List<JsonElement> json(String path) {
        List<JsonElement> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        try {
            for (Enumeration<URL> e = loader().getResources(path); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                if (!seen.add(url.toString())) continue;
                try (InputStream in = url.openStream()) { out.add(parse(in, url.toString())); }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out;
    }

    private static JsonElement parse(InputStream in, String where) {
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (RuntimeException ex) {
            throw new IllegalStateException("Couldn't parse data file " + where, ex);
        }
    }

    /**
     * Every data/<ns>/<folder>/...json on the classpath, by id ns:relative/path (without .json); the first root holding an id
     * wins. A file that does not parse is logged and skipped, as the game's data reload does.
     */
    public static Map<ResourceLocation, JsonElement> folder(String folder) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        for (Path root : roots()) {
            try {
                if (Files.isDirectory(root)) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String rel = data.relativize(f).toString().replace(File.separatorChar, '/');
                            ResourceLocation id = idOf(rel, folder);
                            if (id != null && !out.containsKey(id)) try (InputStream in = Files.newInputStream(f)) { put(out, id, in, f.toString()); }
                        }
                    }
                } else if (Files.isRegularFile(root)) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                            ZipEntry entry = e.nextElement();
                            if (!entry.getName().startsWith("data/")) continue;
                            ResourceLocation id = idOf(entry.getName().substring(5), folder);
                            if (id != null && !out.containsKey(id)) try (InputStream in = zip.getInputStream(entry)) { put(out, id, in, root + "!" + entry.getName()); }
                        }
                    }
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return out;
    }

    private static void put(Map<ResourceLocation, JsonElement> out, ResourceLocation id, InputStream in, String where) {
        try { out.put(id, parse(in, where)); } catch (IllegalStateException ex) { System.err.println("Skipping " + id + ": " + ex.getCause()); }
    }

    // "<ns>/<folder>/<path>.json" -> ns:path
    private static ResourceLocation idOf(String rel, String folder) {
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.endsWith(".json")) return null;
        String rest = rel.substring(slash + 1);
        if (!rest.startsWith(folder + "/")) return null;
        return ResourceLocation.m_135820_(rel.substring(0, slash) + ":" + rest.substring(folder.length() + 1, rest.length() - 5));
    }

    /** The folders and jars of the classpath that may hold data: java.class.path plus the roots the class loader shows. */
    static Set<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
            if (!entry.isBlank()) roots.add(Paths.get(entry).toAbsolutePath().normalize());
        for (String probe : new String[] {"data", "data/", "META-INF/mods.toml", "META-INF/MANIFEST.MF"}) {
            try {
                for (Enumeration<URL> e = loader().getResources(probe); e.hasMoreElements(); ) {
                    Path root = rootOf(e.nextElement(), probe);
                    if (root != null) roots.add(root);
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return roots;
    }

    /** The folder or jar that holds a resource found at this url under the given relative path. */
    static Path rootOf(URL url, String relative) {
        try {
            if (url.getProtocol().equals("jar")) return Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toAbsolutePath().normalize();
            if (url.getProtocol().equals("file")) {
                Path p = Paths.get(url.toURI());
                for (String part : relative.split("/")) if (!part.isEmpty()) p = p.getParent();
                return p.toAbsolutePath().normalize();
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /** The members of a tag in tags/<registryFolder>/ (e.g. "entity_types", "items", "worldgen/biome", "damage_type"). */
    public static synchronized Set<ResourceLocation> tag(String registryFolder, ResourceLocation tag) {
        return resolve(registryFolder, tag, new HashSet<>());
    }

    private static Set<ResourceLocation> resolve(String folder, ResourceLocation tag, Set<ResourceLocation> visiting) {
        String key = folder + "|" + tag;
        Set<ResourceLocation> cached = TAGS.get(key);
        if (cached != null) return cached;
        if (!visiting.add(tag)) throw new IllegalStateException("Tag cycle through #" + tag + " in " + folder);
        Set<ResourceLocation> members = new LinkedHashSet<>();
        // A tag file that does not parse throws out of json here, whereas the game's tag loader
        // logs it and reads on.
        for (JsonElement file : json("data/" + tag.m_135827_() + "/tags/" + folder + "/" + tag.m_135815_() + ".json")) {
            JsonObject o = file.getAsJsonObject();
            if (o.has("replace") && o.get("replace").getAsBoolean()) members.clear();
            if (!o.has("values")) continue;
            for (JsonElement v : o.getAsJsonArray("values")) {
                // The object form is read only for its id, so an entry marked "required": false is
                // added like any other, whereas the game drops such an entry when it names nothing
                // registered; no member is checked against its registry here.
                String id = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                // A reference to a tag that has no file resolves to an empty set and adds nothing,
                // whereas the game logs the missing reference and fails to load the referring tag.
                if (id.startsWith("#")) members.addAll(resolve(folder, new ResourceLocation(id.substring(1)), visiting));
                else members.add(new ResourceLocation(id));
            }
        }
        visiting.remove(tag);
        Set<ResourceLocation> result = Collections.unmodifiableSet(members);
        TAGS.put(key, result);
        return result;
    }

    /** Forgets resolved tags (a new boot reads them again). */
    public static synchronized void reset() { TAGS.clear(); }
}
