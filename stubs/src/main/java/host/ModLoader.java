// Stand-in for Forge's mod loading: reads META-INF/mods.toml, constructs the @Mod class, registers subscribers, creates registry entries and loads configs.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    /** The companion mods the host carries. */
    public static final List<String> COMPANIONS = List.of("curios", "caelus", "attributeslib", "playeranimator", "origins");
    /** Mod ids a run or test leaves out (fill before load; reset keeps it). */
    public static final Set<String> ABSENT = new HashSet<>();
    // Registration order of the registries, as Forge fires RegisterEvent (vanilla order); others come after.
    private static final List<String> REGISTRY_ORDER = List.of("sound_event", "mob_effect", "enchantment", "entity_type", "item", "particle_type", "attribute");

    private static Dist side;
    private static EventBus modBus = new EventBus();
    private static final Set<String> MODS = new LinkedHashSet<>();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final Map<DeferredRegister<?>, IEventBus> DEFERRED = new LinkedHashMap<>();
    private static final Set<DeferredRegister<?>> EVER_DEFERRED = new HashSet<>();
    private static String loadingModId;
    private static boolean loaded;

    private ModLoader() {}

    /** The physical side the game runs as (null before load). */
    public static Dist side() { return side; }
    public static IEventBus modBus() { return modBus; }
    public static boolean fireModBus(Event event) { return modBus.post(event); }
    /** The mod whose construction is running (config file names use it). */
    public static String loadingModId() { return loadingModId; }

    /** The mods found plus the companions, minus ABSENT. */
    public static Set<String> loaded() {
        Set<String> all = new LinkedHashSet<>(MODS);
        all.addAll(COMPANIONS);
        all.removeAll(ABSENT);
        return all;
    }

    public static void addConfig(ModConfig config) { CONFIGS.add(config); }
    public static List<ModConfig> configs() { return List.copyOf(CONFIGS); }

    public static void addDeferred(DeferredRegister<?> register, IEventBus bus) {
        DEFERRED.put(register, bus);
        EVER_DEFERRED.add(register);
    }

    public static synchronized void load(Dist dist) {
        if (loaded) throw new IllegalStateException("Mods already loaded; call ModLoader.reset() first");
        loaded = true;
        side = dist;
        Map<String, Path> found = modsToml();
        if (found.isEmpty()) throw new IllegalStateException("No META-INF/mods.toml with a [[mods]] entry on the classpath");
        for (Map.Entry<String, Path> mod : found.entrySet()) {
            if (ABSENT.contains(mod.getKey())) continue;
            MODS.add(mod.getKey());
        }
        // Mods are constructed in classpath discovery order and the dependencies a mods.toml
        // declares are not read, unlike Forge, which sorts mods by those dependencies before
        // constructing them.
        for (Map.Entry<String, Path> mod : found.entrySet()) {
            if (!MODS.contains(mod.getKey())) continue;
            construct(mod.getKey(), mod.getValue());
        }
        registerEntries();
        loadConfigs();
    }

    /** modId -> the folder or jar that holds its mods.toml. */
    private static Map<String, Path> modsToml() {
        Map<String, Path> mods = new LinkedHashMap<>();
        try {
            ClassLoader cl = loader();
            for (Enumeration<URL> e = cl.getResources("META-INF/mods.toml"); e.hasMoreElements(); ) {
                URL url = e.nextElement();
                Path root = DataPacks.rootOf(url, "META-INF/mods.toml");
                Config toml;
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { toml = new TomlParser().parse(r); }
                List<? extends UnmodifiableConfig> entries = toml.get("mods");
                if (entries == null) continue;
                for (UnmodifiableConfig m : entries) {
                    String id = m.get("modId");
                    // A second mods.toml naming a modId already found is silently skipped here,
                    // where Forge stops loading with a duplicate-mod error.
                    if (id != null && root != null) mods.putIfAbsent(id, root);
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return mods;
    }

    private static ClassLoader loader() {
        ClassLoader l = Thread.currentThread().getContextClassLoader();
        return l != null ? l : ModLoader.class.getClassLoader();
    }

    /** Constructs the mod's @Mod class, then registers its @Mod.EventBusSubscriber classes for this side. */
    private static void construct(String modId, Path root) {
        Class<?> modClass = findMod(modId, root);
        // Resources and classes may sit in different folders (an IDE run): then every classpath root is searched.
        if (modClass == null) for (Path other : DataPacks.roots()) if (modClass == null && !other.equals(root)) modClass = findMod(modId, other);
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class on the classpath (mods.toml in " + root + ")");
        // The subscribers are those in the code source (folder or jar) of the @Mod class.
        Path source;
        try {
            source = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()).toAbsolutePath().normalize();
        } catch (java.net.URISyntaxException ex) {
            throw new IllegalStateException(ex);
        }
        List<Class<?>> subscribers = new ArrayList<>();
        for (Class<?> c : annotatedClasses(source)) if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        loadingModId = modId;
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (java.lang.reflect.InvocationTargetException ex) {
            throw new IllegalStateException("Failed to construct mod " + modId, ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Failed to construct mod " + modId, ex);
        } finally {
            loadingModId = null;
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(side)) continue;
            try {
                Class<?> loadedClass = Class.forName(c.getName(), true, loader());
                sub.bus().bus().get().register(loadedClass);
            } catch (ClassNotFoundException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    private static Class<?> findMod(String modId, Path root) {
        for (Class<?> c : annotatedClasses(root)) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) return c;
        }
        return null;
    }

    // Classes whose bytes name @Mod or @Mod.EventBusSubscriber (Forge scans annotations without loading classes), loaded uninitialized.
    private static List<Class<?>> annotatedClasses(Path root) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : annotatedNames(root)) {
            try {
                classes.add(Class.forName(name, false, loader()));
            } catch (ClassNotFoundException | LinkageError ex) {
                LOGGER.debug("Skipping class {}: {}", name, ex.toString());
            }
        }
        return classes;
    }

    private static List<String> annotatedNames(Path root) {
        List<String> names = new ArrayList<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                        if (rel.endsWith(".class") && mentionsMod(Files.readAllBytes(f))) names.add(className(rel));
                    }
                }
            } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (ZipFile zip = new ZipFile(root.toFile())) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = zip.getInputStream(entry)) {
                            if (mentionsMod(in.readAllBytes())) names.add(className(entry.getName()));
                        }
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return names;
    }

    private static String className(String rel) { return rel.substring(0, rel.length() - 6).replace('/', '.'); }

    private static boolean mentionsMod(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        return text.contains("Lnet/minecraftforge/fml/common/Mod;") || text.contains("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;");
    }

    /** Creates every DeferredRegister entry on the mod bus, registry by registry in Forge's order. */
    private static void registerEntries() {
        List<DeferredRegister<?>> order = new ArrayList<>(DEFERRED.keySet());
        order.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        // Each register's entries are created by calling it directly; this method posts no
        // RegisterEvent on the mod bus, unlike Forge, which fires that event once per registry.
        for (DeferredRegister<?> register : order) if (DEFERRED.get(register) == modBus) register.hostRegisterAll();
    }

    private static int rank(DeferredRegister<?> register) {
        int i = REGISTRY_ORDER.indexOf(register.hostRegistry().getRegistryKey().m_135782_().m_135815_());
        return i < 0 ? REGISTRY_ORDER.size() : i;
    }

    /** Reads each config from CONFIGDIR/<modid>-<type>.toml; a missing file or value gives defaults. Client configs load only on a client. */
    private static void loadConfigs() {
        for (ModConfig config : CONFIGS) {
            if (config.getType() == ModConfig.Type.CLIENT && side != Dist.CLIENT) continue;
            // Every config type, server configs included, is read from the config folder; Forge
            // reads server configs from the world's serverconfig folder instead.
            Path file = FMLPaths.CONFIGDIR.get().resolve(config.getFileName());
            Config parsed = null;
            if (Files.isRegularFile(file)) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    parsed = new TomlParser().parse(r);
                } catch (IOException | RuntimeException ex) {
                    LOGGER.warn("Config file {} could not be read; using defaults: {}", file, ex.toString());
                }
            }
            config.getSpec().hostLoad(parsed);
        }
    }

    /** Clears all global loading state so a test can boot again (ABSENT stays as the test set it). */
    public static synchronized void reset() {
        ((EventBus) MinecraftForge.EVENT_BUS).hostClear();
        modBus = new EventBus();
        for (DeferredRegister<?> register : EVER_DEFERRED) register.hostReset();
        DEFERRED.clear();
        for (ModConfig config : CONFIGS) config.getSpec().hostUnload();
        CONFIGS.clear();
        MODS.clear();
        // Mod and companion entries leave the registries; vanilla ones (minecraft:) stay, as they are made once per class init.
        for (Field f : ForgeRegistries.class.getFields()) {
            try {
                if (f.get(null) instanceof ForgeRegistry<?> registry)
                    for (ResourceLocation id : List.copyOf(registry.getKeys()))
                        if (!id.m_135827_().equals("minecraft")) registry.hostRemove(id);
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        DataPacks.reset();
        side = null;
        loaded = false;
    }
}
