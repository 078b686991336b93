// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final Font font;

        public Context(EntityRenderDispatcher dispatcher, Font font) {
            this.dispatcher = dispatcher;
            this.font = font;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        /** getFont */
        public Font m_174028_() { return font; }

        /** bakeLayer: a fresh part tree for the layer; unknown layers fail as vanilla. */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            if (layer.equals(ModelLayers.f_171162_)) return PlayerModel.hostMesh(false);
            if (layer.equals(ModelLayers.f_171166_)) return PlayerModel.hostMesh(true);
            // Only the two player layers are baked here; vanilla bakes every registered model
            // layer.
            throw new IllegalArgumentException("No model for layer " + layer);
        }
    }
}
