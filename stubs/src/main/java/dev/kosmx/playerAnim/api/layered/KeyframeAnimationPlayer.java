// Stand-in for Player Animator's KeyframeAnimationPlayer: plays a KeyframeAnimation tick by tick (looping if it loops).
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int currentTick;
    private boolean running = true;

    public KeyframeAnimationPlayer(KeyframeAnimation animation) { this.data = animation; }

    public int getTick() { return currentTick; }

    @Override public boolean isActive() { return running; }

    @Override public void tick() {
        if (!running) return;
        currentTick++;
        if (data.isInfinite && currentTick > data.endTick) currentTick = data.returnToTick;
        else if (currentTick >= data.stopTick) running = false;
    }

    @Override public float hostSample(String part, String axis, float tickDelta, float value) {
        KeyframeAnimation.StateCollection collection = data.getPart(part);
        KeyframeAnimation.StateCollection.State state = collection == null ? null : collection.get(axis);
        if (!running || state == null || !state.isEnabled()) return value;
        // An enabled track replaces value outright here; Player Animator also eases back toward
        // the incoming value between endTick and stopTick.
        return state.sample(currentTick + tickDelta);
    }
}
