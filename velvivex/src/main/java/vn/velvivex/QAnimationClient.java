/*
 * Plays an optional client-side player animation and supplies a progress curve to go with it. play
 * records a start time for each player, then installs a keyframe clip on a dedicated Player
 * Animator layer, but only if the playeranimator mod is loaded and no earlier call into it has
 * failed. elapsed and opening read that start time to produce a 0–1 pose weight for other callers.
 * A player with no recorded start reads as finished. The clip comes from a bettercombat resource
 * when that resource's timing matches, and from a built-in fallback otherwise.
 */
package vn.velvivex;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.AnimationFormat;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.data.gson.AnimationJson;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

final class QAnimationClient {
    /**
     * Set once any integration call throws; after that, play still records start times but never
     * calls into Player Animator again.
     */
    private static boolean failed;
    private static final Map<AbstractClientPlayer, Long> starts = new WeakHashMap<>();
    static float elapsed(AbstractClientPlayer player, float partial) {
        // With no recorded start this returns 30, which opening turns into e=1 and weight 0.
        // Otherwise the result is the current m_46467_ value plus partial minus the start: a start
        // of 100, a current value of 110 and partial .5 give 10.5.
        Long start = starts.get(player); return start == null ? 30f : player.m_9236_().m_46467_() + partial - start;
    }
    static float opening(AbstractClientPlayer player, float partial) {
        // Piecewise smoothstep over e=elapsed/30: it rises 0→1 by .23, holds until .58, falls to
        // .25 at .82 and to 0 at 1. For example, e=.7 gives p=.5 and s=.5, so 1+(.25-1)*.5=.625.
        float e = elapsed(player, partial) / 30f; float[] time={0f,.23f,.44f,.58f,.82f,1f}, pose={0f,1f,1f,1f,.25f,0f};
        // A negative e clamps to p=0 in the first segment, and any e above 1 falls through to 0.
        for (int i=1;i<time.length;i++) if (e <= time[i]) { float p=Math.max(0,(e-time[i-1])/(time[i]-time[i-1])); float s=p*p*(3-2*p); return pose[i-1]+(pose[i]-pose[i-1])*s; }
        return 0;
    }
    static void play(UUID id) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null || !(level.m_46003_(id) instanceof AbstractClientPlayer player)) return;
        // The start time is recorded before the animator attempt, so opening still works without
        // playeranimator.
        starts.put(player, level.m_46467_());
        // LinkageError also catches failures that occur when the nested Animator class is first
        // loaded and its static CLIP is built.
        if (!failed && ModList.get().isLoaded("playeranimator")) try { Animator.play(player); } catch (LinkageError | RuntimeException error) {
            failed = true; LogUtils.getLogger().warn("Disabling optional Q animation after Player Animator integration failure", error);
        }
    }

    private static final class Animator {
        private static final ResourceLocation KEY = new ResourceLocation("velvivex","q_slash");
        private static final KeyframeAnimation CLIP = create();
        static void play(AbstractClientPlayer player) {
            var data = PlayerAnimationAccess.getPlayerAssociatedData(player); ModifierLayer layer;
            // The layer is reused under KEY, so repeated plays replace the animation instead of
            // stacking layers; only a new layer is registered, at priority 2500.
            if (data.get(KEY) instanceof ModifierLayer existing) layer = existing;
            else { layer = new ModifierLayer(); data.set(KEY, layer); PlayerAnimationAccess.getPlayerAnimLayer(player).addAnimLayer(2500, layer); }
            // selectClip runs on every play, so the resource is re-read and re-decoded each time.
            layer.setAnimation(new KeyframeAnimationPlayer(selectClip()));
        }
        /// Reuses the Bettercombat backhand keyframes when available, falling back to the
        /// built-in animation when the resource is absent, unreadable or has unexpected timing.
        static KeyframeAnimation selectClip() {
            var resource = Minecraft.m_91087_().m_91098_().m_213713_(new ResourceLocation("bettercombat","attack_animations/dual_handed_slash_cross.json"));
            // The lookup returns an Optional; if it is empty, the built-in clip is used.
            if (resource.isEmpty()) return CLIP;
            try (BufferedReader reader = resource.get().m_215508_()) { return decodeBackhand(JsonParser.parseReader(reader).getAsJsonObject()); }
            catch (IOException | RuntimeException error) { LogUtils.getLogger().warn("Backhand cross-slash resource could not be loaded; using built-in Q animation", error); return CLIP; }
        }
        /// The expected backhand clip has a 0-30 tick envelope with striking samples
        /// at 9-20. Q spends ticks 0-6 in windup, so its strike window is remapped to 7-22.
        static KeyframeAnimation decodeBackhand(JsonObject root) {
            // The tree is copied, so the caller's JsonObject is left unmodified.
            root = root.deepCopy(); var emote = root.getAsJsonObject("emote");
            if (emote.get("beginTick").getAsInt()!=9||emote.get("endTick").getAsInt()!=20||emote.get("stopTick").getAsInt()!=30) throw new IllegalArgumentException("Unsupported backhand animation timing");
            emote.addProperty("beginTick",7); emote.addProperty("endTick",22); emote.addProperty("stopTick",30); emote.addProperty("isLoop",false);
            for (JsonElement element : emote.getAsJsonArray("moves")) { var move=element.getAsJsonObject(); int t=move.get("tick").getAsInt();
                // Ticks 0–9 scale by 7/9 into 0–7, ticks 10–12 double into 9–13, ticks 13–20 scale
                // by 9/8 into 14–22, and later ticks scale by .8 from 22, so tick 30 maps to 30.
                int mapped = t<=9 ? Math.round(t*7f/9f) : t<=12 ? 7+(t-9)*2 : t<=20 ? 13+Math.round((t-12)*9f/8f) : 22+Math.round((t-20)*8f/10f);
                move.addProperty("tick",mapped); }
            // Deserialization yields a list, and only its first animation is used.
            return new AnimationJson().deserialize(root, AnimationJson.getListedTypeToken(), null).get(0);
        }
        static KeyframeAnimation create() {
            var b = new KeyframeAnimation.AnimationBuilder(AnimationFormat.UNKNOWN);
            // stopTick is one past the final keyframe at 30.
            b.beginTick=0; b.endTick=30; b.stopTick=31; b.isLooped=false;
            keys(b.rightArm.pitch,0,-1.50f,-.95f); keys(b.leftArm.pitch,0,-1.50f,-.95f);
            // Roll signs are mirrored between the arms, while pitch is the same for both.
            keys(b.rightArm.roll,0,-.80f,1.05f); keys(b.leftArm.roll,0,.80f,-1.05f);
            return b.build();
        }
        static void keys(KeyframeAnimation.StateCollection.State s,float start,float windup,float strike) {
            // Each channel rests at tick 0, reaches windup at 7, holds the strike from 13 to 17,
            // returns at 25 and stays there until 30.
            s.setEnabled(true); s.addKeyFrame(0,start,Ease.INOUTSINE); s.addKeyFrame(7,windup,Ease.INOUTSINE); s.addKeyFrame(13,strike,Ease.INOUTSINE); s.addKeyFrame(17,strike,Ease.INOUTSINE); s.addKeyFrame(25,start,Ease.INOUTSINE); s.addKeyFrame(30,start,Ease.INOUTSINE);
        }
    }
}
