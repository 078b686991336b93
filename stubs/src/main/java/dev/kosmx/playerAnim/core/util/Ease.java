// Stand-in for Player Animator's Ease: easing curves between keyframes (progress 0..1 -> 0..1).
package dev.kosmx.playerAnim.core.util;

import java.util.Locale;
import java.util.function.DoubleUnaryOperator;

/**
 * Player Animator also has quart, quint, expo, circ, back, elastic and bounce curves.
 */
public enum Ease {
    LINEAR(t -> t),
    CONSTANT(t -> 0),
    INSINE(t -> 1 - Math.cos(t * Math.PI / 2)),
    OUTSINE(t -> Math.sin(t * Math.PI / 2)),
    INOUTSINE(t -> -(Math.cos(Math.PI * t) - 1) / 2),
    INQUAD(t -> t * t),
    OUTQUAD(t -> 1 - (1 - t) * (1 - t)),
    INOUTQUAD(t -> t < 0.5 ? 2 * t * t : 1 - Math.pow(-2 * t + 2, 2) / 2),
    INCUBIC(t -> t * t * t),
    OUTCUBIC(t -> 1 - Math.pow(1 - t, 3)),
    INOUTCUBIC(t -> t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2);

    private final DoubleUnaryOperator curve;

    Ease(DoubleUnaryOperator curve) { this.curve = curve; }

    public float invoke(float progress) { return (float) curve.applyAsDouble(progress); }

    /** By name as animation files write it ("EASEINOUTSINE", "easeInOutSine", "linear"); unknown names are linear. */
    public static Ease getEase(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("EASE")) n = n.substring(4);
        for (Ease e : values()) if (e.name().equals(n)) return e;
        return LINEAR;
    }
}
