// Stand-in for Forge's EntityRenderersEvent (mod bus): registering entity renderers, then adding layers to the made renderers.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public RegisterRenderers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            dispatcher.hostProviders.put(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skins;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<String, PlayerRenderer> skins, EntityRendererProvider.Context context) {
            this.skins = skins;
            this.context = context;
        }

        /** The skin model names ("default", "slim"). */
        public Set<String> getSkins() { return skins.keySet(); }
        /** The player renderer of a skin model, or null. */
        public PlayerRenderer getSkin(String skin) { return skins.get(skin); }
        public EntityRendererProvider.Context getContext() { return context; }
    }
}
