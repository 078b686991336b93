// Stand-in for Player Animator's KeyframeAnimation: per body part and axis keyframe tracks, built by AnimationBuilder.
package dev.kosmx.playerAnim.core.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.kosmx.playerAnim.core.util.Ease;

public final class KeyframeAnimation {
    public final int beginTick, endTick, stopTick, returnToTick;
    public final boolean isInfinite;
    public final AnimationFormat animationFormat;
    public final Map<String, Object> extraData;
    private final Map<String, StateCollection> bodyParts;

    private KeyframeAnimation(AnimationBuilder b) {
        beginTick = b.beginTick; endTick = b.endTick; stopTick = b.stopTick; returnToTick = b.returnTick;
        isInfinite = b.isLooped; animationFormat = b.format;
        extraData = Collections.unmodifiableMap(new HashMap<>(b.extraData));
        bodyParts = Collections.unmodifiableMap(new LinkedHashMap<>(b.bodyParts));
    }

    public StateCollection getPart(String name) { return bodyParts.get(name); }

    public static final class AnimationBuilder {
        public int beginTick, endTick, stopTick, returnTick;
        public boolean isLooped;
        public final AnimationFormat format;
        public final Map<String, Object> extraData = new HashMap<>();
        public final Map<String, StateCollection> bodyParts = new LinkedHashMap<>();
        // Default positions of the parts, as in the player model.
        public final StateCollection head = part("head", 0, 0, 0);
        public final StateCollection body = part("body", 0, 0, 0);
        public final StateCollection rightArm = part("rightArm", -5, 2, 0);
        public final StateCollection leftArm = part("leftArm", 5, 2, 0);
        public final StateCollection rightLeg = part("rightLeg", -1.9f, 12, 0.1f);
        public final StateCollection leftLeg = part("leftLeg", 1.9f, 12, 0.1f);

        public AnimationBuilder(AnimationFormat format) { this.format = format; }

        private StateCollection part(String name, float x, float y, float z) {
            StateCollection part = new StateCollection(x, y, z);
            bodyParts.put(name, part);
            return part;
        }

        public StateCollection getPart(String name) { return bodyParts.get(name); }

        public KeyframeAnimation build() { return new KeyframeAnimation(this); }
    }

    public static final class StateCollection {
        public final State x, y, z, pitch, yaw, roll, bend, bendDirection;

        StateCollection(float x, float y, float z) {
            this.x = new State(x); this.y = new State(y); this.z = new State(z);
            pitch = new State(0); yaw = new State(0); roll = new State(0); bend = new State(0); bendDirection = new State(0);
        }

        /** The track of an axis by its name in animation files ("x", "pitch", "bend", "axis", ...), or null. */
        public State get(String axis) {
            return switch (axis) {
                case "x" -> x; case "y" -> y; case "z" -> z; case "pitch" -> pitch; case "yaw" -> yaw; case "roll" -> roll;
                case "bend" -> bend; case "axis", "bendDirection" -> bendDirection; default -> null;
            };
        }

        public static final class State {
            public final float defaultValue;
            private final List<KeyFrame> keyFrames = new ArrayList<>();
            private boolean enabled;

            State(float defaultValue) { this.defaultValue = defaultValue; }

            public boolean isEnabled() { return enabled; }

            public void setEnabled(boolean enabled) { this.enabled = enabled; }

            /** Adds a keyframe in tick order; a second keyframe at an existing tick is refused. */
            public boolean addKeyFrame(int tick, float value, Ease ease) {
                int i = 0;
                while (i < keyFrames.size() && keyFrames.get(i).tick < tick) i++;
                if (i < keyFrames.size() && keyFrames.get(i).tick == tick) return false;
                keyFrames.add(i, new KeyFrame(tick, value, ease));
                return true;
            }

            public List<KeyFrame> getKeyFrames() { return Collections.unmodifiableList(keyFrames); }

            /** The value at {@code tick}: eased (the later keyframe's ease) between the keyframes around it, from the default before the first. */
            public float sample(float tick) {
                // Before the first keyframe this starts from defaultValue; Player Animator starts
                // from the incoming pose while the tick is before beginTick.
                KeyFrame before = new KeyFrame(0, defaultValue, Ease.LINEAR), after = null;
                for (KeyFrame k : keyFrames) {
                    if (k.tick <= tick) before = k;
                    else { after = k; break; }
                }
                if (after == null) return before.value;
                float progress = (tick - before.tick) / (after.tick - before.tick);
                return before.value + (after.value - before.value) * after.ease.invoke(progress);
            }
        }
    }

    public record KeyFrame(int tick, float value, Ease ease) {}
}
