// Stand-in for net.minecraft.world.entity.MobCategory: the spawn group of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster", false), CREATURE("creature", true), AMBIENT("ambient", true), AXOLOTLS("axolotls", true),
    UNDERGROUND_WATER_CREATURE("underground_water_creature", true), WATER_CREATURE("water_creature", true),
    WATER_AMBIENT("water_ambient", true), MISC("misc", true);
    /**
     * Vanilla also keeps spawn caps, persistence and despawn distances.
     */
    private final String name; private final boolean isFriendly;
    MobCategory(String name, boolean friendly) { this.name = name; this.isFriendly = friendly; }
    public String m_21607_() { return name; }
    public boolean m_21609_() { return isFriendly; }
}
