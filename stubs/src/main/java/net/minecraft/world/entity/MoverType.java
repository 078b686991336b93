// Stand-in for net.minecraft.world.entity.MoverType: why an entity moves (self, piston, ...).
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
