// Stand-in for Player Animator's AnimationStack: a player's layers by priority; higher layers pose over lower ones.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AnimationStack implements IAnimation {
    private record Layer(int priority, IAnimation animation) {}

    private final List<Layer> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        layers.add(new Layer(priority, layer));
        layers.sort(Comparator.comparingInt(Layer::priority));
    }

    @Override public boolean isActive() {
        for (Layer l : layers) if (l.animation().isActive()) return true;
        return false;
    }

    @Override public void tick() { for (Layer l : new ArrayList<>(layers)) l.animation().tick(); }

    /**
     * Player Animator has no hostSample; its layers pass each part's value up the stack through
     * get3DTransform instead.
     */
    @Override public float hostSample(String part, String axis, float tickDelta, float value) {
        for (Layer l : layers) if (l.animation().isActive()) value = l.animation().hostSample(part, axis, tickDelta, value);
        return value;
    }
}
