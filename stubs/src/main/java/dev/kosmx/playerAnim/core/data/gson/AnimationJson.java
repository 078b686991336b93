// Stand-in for Player Animator's AnimationJson: reads an Emotecraft-format JSON clip ("emote" with moves) into a KeyframeAnimation.
package dev.kosmx.playerAnim.core.data.gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;

public class AnimationJson implements JsonDeserializer<List<KeyframeAnimation>> {
    // Part names in files -> builder parts ("torso" is the body).
    private static final Map<String, String> PARTS = Map.of("head", "head", "torso", "body", "body", "body",
            "rightArm", "rightArm", "leftArm", "leftArm", "rightLeg", "rightLeg", "leftLeg", "leftLeg");
    private static final List<String> ROTATIONS = List.of("pitch", "yaw", "roll", "bend", "axis");

    public static Type getListedTypeToken() { return new TypeToken<List<KeyframeAnimation>>() {}.getType(); }

    @Override
    public List<KeyframeAnimation> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject root = json.getAsJsonObject();
        if (!root.has("emote")) throw new JsonParseException("Not an emote: no \"emote\" object");
        JsonObject emote = root.getAsJsonObject("emote");
        KeyframeAnimation.AnimationBuilder b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.JSON_EMOTECRAFT);
        if (root.has("name")) b.extraData.put("name", root.get("name").getAsString());
        b.beginTick = emote.has("beginTick") ? emote.get("beginTick").getAsInt() : 0;
        if (!emote.has("endTick")) throw new JsonParseException("Emote has no endTick");
        b.endTick = Math.max(b.beginTick + 1, emote.get("endTick").getAsInt());
        b.stopTick = emote.has("stopTick") ? Math.max(b.endTick, emote.get("stopTick").getAsInt()) : b.endTick + 3;
        b.isLooped = emote.has("isLoop") && emote.get("isLoop").getAsBoolean();
        b.returnTick = emote.has("returnTick") ? emote.get("returnTick").getAsInt() : b.beginTick;
        if (b.isLooped && (b.returnTick > b.endTick || b.returnTick < 0)) throw new JsonParseException("The returnTick is not within the loop");
        // Rotations are in degrees unless "degrees": false; "turn" adds whole turns.
        boolean degrees = !emote.has("degrees") || emote.get("degrees").getAsBoolean();
        for (JsonElement m : emote.getAsJsonArray("moves")) {
            JsonObject move = m.getAsJsonObject();
            int tick = move.get("tick").getAsInt();
            Ease ease = Ease.getEase(move.has("easing") ? move.get("easing").getAsString() : "linear");
            int turn = move.has("turn") ? move.get("turn").getAsInt() : 0;
            for (Map.Entry<String, JsonElement> entry : move.entrySet()) {
                String part = PARTS.get(entry.getKey());
                if (part == null) continue;
                KeyframeAnimation.StateCollection collection = b.getPart(part);
                for (Map.Entry<String, JsonElement> axis : entry.getValue().getAsJsonObject().entrySet()) {
                    KeyframeAnimation.StateCollection.State state = collection.get(axis.getKey());
                    if (state == null) continue;
                    float value = axis.getValue().getAsFloat();
                    if (ROTATIONS.contains(axis.getKey())) {
                        if (degrees) value = (float) Math.toRadians(value);
                        value += (float) (Math.PI * 2 * turn);
                    } else value += state.defaultValue;
                    state.setEnabled(true);
                    state.addKeyFrame(tick, value, ease);
                }
            }
        }
        return List.of(b.build());
    }
}
