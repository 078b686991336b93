// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type and player skin, the camera orientation, and drawing an entity at its place.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Minecraft minecraft;
    /** Host: the providers registered by RegisterRenderers, and the renderers made from them. */
    public final Map<EntityType<?>, EntityRendererProvider<?>> hostProviders = new LinkedHashMap<>();
    public final Map<EntityType<?>, EntityRenderer<?>> hostRenderers = new LinkedHashMap<>();
    /** Host: the player renderer of each skin model ("default", "slim"). */
    public final Map<String, PlayerRenderer> hostPlayerRenderers = new LinkedHashMap<>();
    /** Host: every name tag drawn. */
    public final List<String> hostNameTags = new ArrayList<>();
    private Camera camera;

    public EntityRenderDispatcher(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Host: makes the renderers (each provider's, then the default and slim player renderers), as a resource reload does. */
    public EntityRendererProvider.Context hostCreateRenderers() {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, minecraft.f_91062_);
        hostRenderers.clear();
        hostProviders.forEach((type, provider) -> hostRenderers.put(type, provider.m_174009_(context)));
        hostPlayerRenderers.clear();
        hostPlayerRenderers.put("default", new PlayerRenderer(context, false));
        hostPlayerRenderers.put("slim", new PlayerRenderer(context, true));
        return context;
    }

    /** getRenderer: players by skin model, other entities by type (null when none is registered). */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer player) {
            PlayerRenderer renderer = hostPlayerRenderers.get(player.m_108564_());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : hostPlayerRenderers.get("default"));
        }
        return (EntityRenderer<? super T>) hostRenderers.get(entity.m_6095_());
    }

    /** prepare: the camera of this frame. */
    public void m_114408_(Camera camera) { this.camera = camera; }

    /** cameraOrientation */
    public Quaternionf m_253208_() { return camera == null ? new Quaternionf() : new Quaternionf(camera.m_253121_()); }

    /** render: the entity's renderer at (x, y, z) relative to the camera, moved by its render offset. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer == null) return;
        Vec3 offset = renderer.m_7860_(entity, partialTick);
        pose.m_85836_();
        pose.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
