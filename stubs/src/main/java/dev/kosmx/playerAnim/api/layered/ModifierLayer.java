// Stand-in for Player Animator's ModifierLayer: a layer holding one replaceable animation.
package dev.kosmx.playerAnim.api.layered;

/**
 * Player Animator's ModifierLayer can also apply modifiers, such as fades, over its animation;
 * none exist here.
 */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;

    public ModifierLayer() { this(null); }

    public ModifierLayer(T animation) { this.animation = animation; }

    public T getAnimation() { return animation; }

    public void setAnimation(T animation) { this.animation = animation; }

    @Override public boolean isActive() { return animation != null && animation.isActive(); }

    @Override public void tick() { if (animation != null) animation.tick(); }

    @Override public float hostSample(String part, String axis, float tickDelta, float value) {
        return isActive() ? animation.hostSample(part, axis, tickDelta, value) : value;
    }
}
