// Stand-in for Apoli's PowerHolderComponent: the powers a player holds, granted by their origin (data/<ns>/origins/*.json).
package io.github.apace100.apoli.component;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Locale;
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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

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
            for (PowerType gone : component.powers) if (!granted.contains(gone)) attribute(player, gone, false);
            for (PowerType added : granted) if (!component.powers.contains(added)) attribute(player, added, true);
            component.powers.clear();
            component.powers.addAll(granted);
            component.origin = origin;
        }
    }

    /** Host: a new body of the player (respawn) gets what its held powers put on the body. */
    public static void hostApply(Player body) {
        PowerHolderComponent component = KEY.getNullable(body);
        synchronized (component) { for (PowerType held : component.powers) attribute(body, held, true); }
    }

    /**
     * An origins:attribute power: its modifier is on the player while the power is held. With update_health (the default) a
     * change of maximum health keeps the player's fraction of health.
     */
    private static void attribute(Player player, PowerType power, boolean held) {
        JsonObject data = power.hostData();
        // Only origins:attribute powers change the player here. Every other power type is held but
        // does nothing, unlike Apoli, which runs each type's own behaviour.
        if (!"origins:attribute".equals(data.get("type").getAsString())) return;
        JsonObject modifier = data.getAsJsonObject("modifier");
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(modifier.get("attribute").getAsString()));
        AttributeInstance instance = attribute == null ? null : player.m_21051_(attribute);
        if (instance == null) return;
        float max = player.m_21233_(), fraction = player.m_21223_() / max;
        UUID id = UUID.nameUUIDFromBytes(power.getIdentifier().toString().getBytes(StandardCharsets.UTF_8));
        instance.m_22120_(id);
        if (held) instance.m_22125_(new AttributeModifier(id, power.getIdentifier().toString(), modifier.get("value").getAsDouble(),
                AttributeModifier.Operation.valueOf(modifier.get("operation").getAsString().toUpperCase(Locale.ROOT))));
        boolean updateHealth = !data.has("update_health") || data.get("update_health").getAsBoolean();
        if (updateHealth && player.m_21233_() != max) player.m_21153_(player.m_21233_() * fraction);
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
