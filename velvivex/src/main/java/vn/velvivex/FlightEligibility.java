/*
 * Decides whether a living entity counts for flight points, using a JSON file in the config
 * directory together with entity-type tags and, optionally, checks of the entity's movement
 * classes. config() loads the file lazily on first use: a missing file is created with the
 * defaults, and a failed read logs a warning and keeps them. counts applies exclusion first, then
 * inclusion, then the player and flying checks. excluded reports only the exclusion side.
 */
package vn.velvivex;

import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

final class FlightEligibility {
    /**
     * Null until the first call to config(), then reused, so edits to the file after that call are
     * not read.
     */
    private static Config config;

    static final class Config {
        boolean detectFlightControllers = true;
        Set<String> include = new HashSet<>();
        Set<String> exclude = new HashSet<>();
    }

    private static Config config() {
        if (config != null)
            return config;
        config = new Config();
        var file = FMLPaths.CONFIGDIR.get().resolve("for-the-void-flight.json");
        var gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            if (Files.exists(file)) {
                Config loaded = gson.fromJson(Files.readString(file), Config.class);
                // An empty file parses to null, in which case the defaults already stored in
                // config are kept.
                if (loaded != null)
                    config = loaded;
            } else {
                Files.writeString(file, gson.toJson(config));
            }
        } catch (Exception error) {
            LogUtils.getLogger().warn("Could not load flight-point overrides; using vanilla detection", error);
        }
        // A set given as null in the JSON would leave the field null, so both sets are replaced
        // with empty ones before any contains call.
        if (config.include == null)
            config.include = new HashSet<>();
        if (config.exclude == null)
            config.exclude = new HashSet<>();
        return config;
    }

    static boolean excluded(LivingEntity entity) {
        var id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // An entity whose type has no registry key is never reported as excluded. The tag check
        // here goes through CompatTags.entity, while counts tests the velvivex tag directly.
        return id != null && (config().exclude.contains(id.toString())
                || CompatTags.entity(entity, "no_flight_point_mobs"));
    }

    static boolean counts(LivingEntity entity) {
        var config = config();
        var type = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (type == null)
            return false;
        // Exclusion is checked before inclusion, so a type that is both listed in include and
        // tagged no_flight_point_mobs does not count.
        if (config.exclude.contains(type.toString())
                || entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("velvivex", "no_flight_point_mobs"))))
            return false;
        if (config.include.contains(type.toString())
                || entity.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("velvivex", "flight_point_mobs"))))
            return true;
        // Players count whenever they are not excluded. Other entities count only when
        // detectFlightControllers is on and they are a FlyingAnimal, a FlyingMob, or a Mob whose
        // m_21573_ result is a FlyingPathNavigation or whose m_21566_ result is a
        // FlyingMoveControl.
        return entity instanceof Player
                || (config.detectFlightControllers && (entity instanceof FlyingAnimal || entity instanceof FlyingMob
                || entity instanceof Mob m
                && (m.m_21573_() instanceof FlyingPathNavigation || m.m_21566_() instanceof FlyingMoveControl)));
    }
}
