// Stand-in for Minecraft's AbstractClientPlayer: a player on the client, with its skin model ("default" or "slim") and skin texture.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** Host: forces the skin model ("default" or "slim"); null uses the UUID's default skin. */
    public String hostModelName;

    protected AbstractClientPlayer(ClientLevel level, String name) { super(level, name); }

    /** getModelName: as vanilla's default skins, slim when the UUID's hash is odd. */
    public String m_108564_() {
        if (hostModelName != null) return hostModelName;
        return (m_20148_().hashCode() & 1) == 1 ? "slim" : "default";
    }

    /** getSkinTextureLocation: the default skin for the model. */
    public ResourceLocation m_108560_() {
        return "slim".equals(m_108564_())
                ? new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png")
                : new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }
}
