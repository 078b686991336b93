// Stand-in for net.minecraft.world.entity.animal.FlyingAnimal: marks animals that fly.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    /**
     * Always true here; vanilla leaves it abstract.
     */
    default boolean m_29443_() { return true; }
}
