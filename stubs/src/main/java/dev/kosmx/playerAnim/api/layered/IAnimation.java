// Stand-in for Player Animator's IAnimation: a playing animation that ticks and poses body parts.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    void tick();

    /** The value of {@code part}'s {@code axis} ("x", "pitch", ...) this animation poses, given the value below it. */
    float hostSample(String part, String axis, float tickDelta, float value);
}
