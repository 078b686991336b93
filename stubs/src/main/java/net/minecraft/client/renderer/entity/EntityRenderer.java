// Stand-in for Minecraft's EntityRenderer: draws one kind of entity; name tags are recorded.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) { this.f_114476_ = context.m_174022_(); }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** getRenderOffset */
    public Vec3 m_7860_(T entity, float partialTick) { return Vec3.f_82478_; }

    /** render: the name tag, when shown. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) m_7649_(entity, entity.m_7755_(), pose, buffers, light);
    }

    /** shouldShowName: vanilla shows it for entities with a custom name; host entities carry none. */
    protected boolean m_6512_(T entity) { return false; }

    /** renderNameTag: recorded in the dispatcher. */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
        // Vanilla draws the tag with the font; this stub only records its text.
        f_114476_.hostNameTags.add(name.getString());
    }
}
