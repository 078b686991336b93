// Stand-in for net.minecraft.world.entity.ai.Brain: a mob's memories by module type.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    /**
     * Stores any type, unlike vanilla, which ignores types the brain wasn't built with.
     */
    public <U> void m_21879_(MemoryModuleType<U> type, U value) { if (value == null) memories.remove(type); else memories.put(type, value); }
    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); }
    /** eraseMemory */
    public <U> void m_21936_(MemoryModuleType<U> type) { memories.remove(type); }
}
