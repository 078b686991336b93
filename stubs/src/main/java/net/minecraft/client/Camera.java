// Stand-in for Minecraft's Camera: position and rotation set from the camera entity each frame.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    /** setup: at the entity's interpolated eyes; detached cameras step back 4 blocks (front view turned around). */
    public void m_90575_(Entity entity, boolean detached, boolean mirrored, float partialTick) {
        float yRot = entity.m_5675_(partialTick) + (mirrored ? 180F : 0F);
        float xRot = mirrored ? -entity.m_146909_() : entity.m_146909_();
        rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
        double x = entity.f_19790_ + (entity.m_20185_() - entity.f_19790_) * partialTick;
        double y = entity.f_19791_ + (entity.m_20186_() - entity.f_19791_) * partialTick + entity.m_20192_();
        double z = entity.f_19792_ + (entity.m_20189_() - entity.f_19792_) * partialTick;
        if (detached) {
            double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
            double lx = -Math.sin(yaw) * Math.cos(pitch), ly = -Math.sin(pitch), lz = Math.cos(yaw) * Math.cos(pitch);
            // Always a full 4 blocks here; Minecraft shortens the distance when blocks are in the
            // way.
            x -= lx * 4; y -= ly * 4; z -= lz * 4;
        }
        position = new Vec3(x, y, z);
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }
    /** rotation */
    public Quaternionf m_253121_() { return rotation; }
}
