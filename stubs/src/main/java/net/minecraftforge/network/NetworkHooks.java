// Stand-in for Forge's NetworkHooks: the spawn packet of a mod entity (its id, UUID, type, position, rotation and motion).
package net.minecraftforge.network;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public final class NetworkHooks {
    private NetworkHooks() {}

    public record SpawnEntity(int id, UUID uuid, EntityType<?> type, double x, double y, double z, float yRot, float xRot, Vec3 motion)
            implements Packet<ClientGamePacketListener> {
        @Override public void m_5797_(ClientGamePacketListener listener) { listener.hostSpawn(this); }
    }

    /**
     * Forge's spawn packet also carries the head rotation and any extra spawn data the entity
     * writes. This one carries neither.
     */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity.m_19879_(), entity.m_20148_(), entity.m_6095_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                entity.m_146908_(), entity.m_146909_(), entity.m_20184_());
    }
}
