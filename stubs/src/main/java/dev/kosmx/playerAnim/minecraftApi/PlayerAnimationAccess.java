// Stand-in for Player Animator's PlayerAnimationAccess: each client player's animation stack and named layer data.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    private PlayerAnimationAccess() {}

    /**
     * Unlike Player Animator, which keeps the stack on the player object, this stub makes it on
     * first request and holds it in a weak map keyed by player.
     */
    public static AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        return STACKS.computeIfAbsent(player, p -> new AnimationStack());
    }

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, p -> new PlayerAssociatedAnimationData());
    }

    /** Host: what each client player's tick does for its animations (Companions calls it on every client tick end). */
    public static void hostTickAll() {
        for (AnimationStack stack : new ArrayList<>(STACKS.values())) stack.tick();
    }

    public static final class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> byId = new HashMap<>();

        public IAnimation get(ResourceLocation id) { return byId.get(id); }

        public void set(ResourceLocation id, IAnimation animation) {
            if (animation == null) byId.remove(id);
            else byId.put(id, animation);
        }
    }
}
