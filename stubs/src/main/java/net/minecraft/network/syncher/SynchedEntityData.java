// Stand-in for net.minecraft.network.syncher.SynchedEntityData: per-entity values with ids per class chain; set() calls onSyncedDataUpdated.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** Gives the next id after the highest one of the class's superclasses, as vanilla does. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ENTITY_ID_POOL.containsKey(clazz)) id = ENTITY_ID_POOL.get(clazz) + 1;
        else {
            int last = 0; Class<?> c = clazz;
            while (c != Entity.class) { c = c.getSuperclass(); if (ENTITY_ID_POOL.containsKey(c)) { last = ENTITY_ID_POOL.get(c) + 1; break; } }
            id = last;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ENTITY_ID_POOL.put(clazz, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Unlike Minecraft's define, this does not check that the serializer is registered, so an
        // unregistered one is accepted.
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown synched data " + key + " in " + entity.getClass().getName());
        return (DataItem<T>) item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = item(key);
        if (force || !java.util.Objects.equals(value, item.value)) {
            item.value = value;
            entity.m_7350_(key);
            item.dirty = true;
            isDirty = true;
        }
    }

    /**
     * Nothing in this stub clears the flag, so once any set() changes a value this stays true; in
     * Minecraft, packDirty resets it when the changes are sent.
     */
    public boolean m_135352_() { return isDirty; }

    /** Client twin sync: takes every changed value of the server's data, calling onSyncedDataUpdated like the packet handler. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void hostCopyFrom(SynchedEntityData server) {
        for (DataItem<?> theirs : server.items.values()) {
            DataItem mine = items.get(theirs.accessor.m_135015_());
            if (mine == null || java.util.Objects.equals(mine.value, theirs.value)) continue;
            mine.value = ((EntityDataSerializer) theirs.accessor.m_135016_()).m_7020_(theirs.value);
            entity.m_7350_(mine.accessor);
        }
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor; T value; boolean dirty;
        DataItem(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
    }
}
