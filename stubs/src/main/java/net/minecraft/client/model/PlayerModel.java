// Stand-in for Minecraft's PlayerModel: the humanoid player model, wide or slim arms.
package net.minecraft.client.model;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final boolean slim;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.slim = slim;
    }

    /** Host: whether the arms are the slim (3 pixel) ones. */
    public boolean hostSlim() { return slim; }

    /** Host: the baked player mesh (vanilla's PlayerModel.createMesh without the outer layers except the hat). */
    public static ModelPart hostMesh(boolean slim) {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 0, 0, -4, -8, -4, 8, 8, 8));
        parts.put("hat", part(0, 0, 0, -4.5F, -8.5F, -4.5F, 9, 9, 9));
        parts.put("body", part(0, 0, 0, -4, 0, -2, 8, 12, 4));
        int arm = slim ? 3 : 4;
        float armY = slim ? 2.5F : 2.0F;
        parts.put("right_arm", part(-5, armY, 0, slim ? -2 : -3, -2, -2, arm, 12, 4));
        parts.put("left_arm", part(5, armY, 0, -1, -2, -2, arm, 12, 4));
        parts.put("right_leg", part(-1.9F, 12, 0, -2, 0, -2, 4, 12, 4));
        parts.put("left_leg", part(1.9F, 12, 0, -2, 0, -2, 4, 12, 4));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(float px, float py, float pz, float x, float y, float z, float w, float h, float d) {
        ModelPart part = new ModelPart(List.<float[]>of(new float[]{x, y, z, x + w, y + h, z + d}), Map.of());
        part.m_104227_(px, py, pz);
        return part;
    }
}
