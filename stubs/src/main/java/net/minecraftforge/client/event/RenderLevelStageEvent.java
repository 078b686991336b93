// Stand-in for Forge's RenderLevelStageEvent: fired at a stage of drawing the level, with the pose, camera and partial tick.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final int renderTick;
    private final float partialTick;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, int renderTick, float partialTick, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.renderTick = renderTick;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public int getRenderTick() { return renderTick; }
    public float getPartialTick() { return partialTick; }
    public Camera getCamera() { return camera; }

    public static final class Stage {
        /**
         * AFTER_PARTICLES is the only stage in this stub. Forge's Stage also defines others, such
         * as AFTER_SKY, AFTER_ENTITIES and AFTER_LEVEL.
         */
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        private final String name;

        private Stage(String name) { this.name = name; }

        @Override public String toString() { return name; }
    }
}
