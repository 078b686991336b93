// Stand-in for Apoli's PowerHolderComponent: the powers a player holds, granted by their origin (data/<ns>/origins/*.json).
package io.github.apace100.apoli.component;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.onyxstudios.cca.api.v3.component.ComponentKey;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.PowerTypeRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class PowerHolderComponent {
    // Keyed by UUID, as Origins keeps a player's origin across respawn; the client twin shares its server player's UUID.
    private static final Map<UUID, PowerHolderComponent> BY_PLAYER = new ConcurrentHashMap<>();

    public static final ComponentKey<PowerHolderComponent> KEY = new ComponentKey<>(new ResourceLocation("apoli", "powers"),
            PowerHolderComponent.class, provider -> provider instanceof Player player
                    ? BY_PLAYER.computeIfAbsent(player.m_20148_(), id -> new PowerHolderComponent()) : null);

    private final Set<PowerType> powers = new LinkedHashSet<>();
    private ResourceLocation origin;

    private PowerHolderComponent() {}

    public boolean hasPower(PowerType type) { return type != null && powers.contains(type); }

    /** Host: gives the player {@code origin} (its powers replace those of the previous origin); null takes the origin away. */
    public static void hostSetOrigin(Player player, ResourceLocation origin) {
        PowerHolderComponent component = KEY.getNullable(player);
        Set<PowerType> granted = new LinkedHashSet<>();
        if (origin != null) for (ResourceLocation id : originPowers(origin)) {
            if (PowerTypeRegistry.contains(id)) granted.add(PowerTypeRegistry.get(id));
            else System.err.println("[origins] Origin " + origin + " contained unregistered power: " + id);
        }
        synchronized (component) {
            component.powers.clear();
            component.powers.addAll(granted);
            component.origin = origin;
        }
    }

    /** Host: the player's origin, or null. */
    public static ResourceLocation hostOrigin(Player player) { return KEY.getNullable(player).origin; }

    /** Host: forgets every player's origin and powers (a new boot). */
    public static void hostReset() { BY_PLAYER.clear(); }

    private static Set<ResourceLocation> originPowers(ResourceLocation origin) {
        String name = "data/" + origin.m_135827_() + "/origins/" + origin.m_135815_() + ".json";
        try (InputStream in = PowerHolderComponent.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IllegalArgumentException("No origin " + origin + " (" + name + ")");
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            Set<ResourceLocation> ids = new LinkedHashSet<>();
            if (json.has("powers")) for (JsonElement e : json.getAsJsonArray("powers")) ids.add(new ResourceLocation(e.getAsString()));
            return ids;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read origin " + origin, e);
        }
    }
}
