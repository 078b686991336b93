// Stand-in for net.minecraft.world.damagesource.DamageType: a damage kind (message id, exhaustion) from data/<ns>/damage_type/<id>.json.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, float exhaustion, String scaling) {
    public DamageType(String msgId, float exhaustion) { this(msgId, exhaustion, "when_caused_by_living_non_player"); }
    /** Host: reads the type from its data-pack JSON. */
    public static DamageType hostFromJson(JsonObject json) {
        // Missing exhaustion or scaling gets a default here; the game rejects such a file.
        return new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0,
                json.has("scaling") ? json.get("scaling").getAsString() : "when_caused_by_living_non_player");
    }
}
