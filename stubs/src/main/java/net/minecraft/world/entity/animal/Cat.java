// Stand-in for net.minecraft.world.entity.animal.Cat: the cat creature.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Cat extends Animal {
    public Cat(EntityType<? extends Cat> type, Level level) { super(type, level); }
}
