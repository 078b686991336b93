// Stand-in for net.minecraft.world.entity.ai.memory.MemoryModuleType: the kinds of memory a brain holds.
package net.minecraft.world.entity.ai.memory;

import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target");
    public static final MemoryModuleType<UUID> f_26334_ = new MemoryModuleType<>("angry_at");
    public static final MemoryModuleType<LivingEntity> f_26382_ = new MemoryModuleType<>("hurt_by_entity");
    private final String name;
    private MemoryModuleType(String name) { this.name = name; }
    @Override public String toString() { return "minecraft:" + name; }
}
