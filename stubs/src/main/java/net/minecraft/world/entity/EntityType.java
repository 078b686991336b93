// Stand-in for net.minecraft.world.entity.EntityType: a kind of entity (factory, category, size); vanilla types register by id into ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only a subset of Minecraft's types is registered here; arrows, boats, horses, minecarts and
 * others have no entry.
 */
public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final int clientTrackingRange, updateInterval;
    private MobType mobType = MobType.f_21640_;
    private final Map<Attribute, Double> attributes = new LinkedHashMap<>();

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, int range, int interval) {
        this.factory = factory; this.category = category; this.dimensions = dimensions; this.clientTrackingRange = range; this.updateInterval = interval;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public MobCategory m_20674_() { return category; }
    public int m_20681_() { return clientTrackingRange; }
    public int m_20682_() { return updateInterval; }
    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return tag.hostContains(id);
    }
    /** Host: the creature kind of this type's mobs. */
    public MobType hostMobType() { return mobType; }
    /** Host: this type's default attribute values over the living defaults (vanilla's DefaultAttributes). */
    public Map<Attribute, Double> hostAttributes() { return attributes; }
    /** Host: the vanilla type registered under minecraft:id, or null. */
    public static EntityType<?> byId(String id) { return ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id)); }
    /**
     * Yields text like entity.minecraft:zombie, or entity.unregistered; Minecraft gives the
     * description id, entity.minecraft.zombie.
     */
    @Override public String toString() { ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this); return "entity." + (id == null ? "unregistered" : id); }

    public interface EntityFactory<T extends Entity> { T m_20721_(EntityType<T> type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory; private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int range = 5, interval = 3;
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        public Builder<T> m_20702_(int range) { this.range = range; return this; }
        public Builder<T> m_20717_(int interval) { this.interval = interval; return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, dimensions, range, interval); }
    }

    // vanilla types
    public static final EntityType<Player> f_20532_ = reg("player", (t, l) -> null, MobCategory.MISC, 0.6F, 1.8F, MobType.f_21640_, 20, 0.1, 1);
    public static final EntityType<ItemEntity> f_20461_ = reg("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, MobType.f_21640_, 0, 0, 0);
    public static final EntityType<ArmorStand> f_20529_ = reg("armor_stand", ArmorStand::new, MobCategory.MISC, 0.5F, 1.975F, MobType.f_21640_, 20, 0.7, 0);
    static {
        monster("zombie", 0.6F, 1.95F, MobType.f_21641_, 20, 0.23, 3, 2);
        monster("husk", 0.6F, 1.95F, MobType.f_21641_, 20, 0.23, 3, 2);
        monster("zombie_villager", 0.6F, 1.95F, MobType.f_21641_, 20, 0.23, 3, 2);
        monster("drowned", 0.6F, 1.95F, MobType.f_21641_, 20, 0.23, 3, 2);
        monster("skeleton", 0.6F, 1.99F, MobType.f_21641_, 20, 0.25, 2, 0);
        monster("stray", 0.6F, 1.99F, MobType.f_21641_, 20, 0.25, 2, 0);
        monster("wither_skeleton", 0.7F, 2.4F, MobType.f_21641_, 20, 0.25, 4, 0);
        monster("creeper", 0.6F, 1.7F, MobType.f_21640_, 20, 0.25, 2, 0);
        monster("blaze", 0.6F, 1.8F, MobType.f_21640_, 20, 0.23, 6, 0);
        monster("witch", 0.6F, 1.95F, MobType.f_21640_, 26, 0.25, 2, 0);
        monster("vex", 0.4F, 0.8F, MobType.f_21640_, 14, 0.7, 4, 0);
        monster("slime", 2.04F, 2.04F, MobType.f_21640_, 16, 0.2, 4, 0);
        monster("magma_cube", 2.04F, 2.04F, MobType.f_21640_, 16, 0.2, 6, 3);
        monster("silverfish", 0.4F, 0.3F, MobType.f_21642_, 8, 0.25, 1, 0);
        monster("endermite", 0.4F, 0.3F, MobType.f_21642_, 8, 0.25, 2, 0);
        monster("shulker", 1F, 1F, MobType.f_21640_, 30, 0, 2, 0);
        monster("wither", 0.9F, 3.5F, MobType.f_21641_, 300, 0.6, 2, 4);
        monster("piglin", 0.6F, 1.95F, MobType.f_21640_, 16, 0.35, 5, 0);
        monster("piglin_brute", 0.6F, 1.95F, MobType.f_21640_, 50, 0.35, 7, 0);
        monster("hoglin", 1.3965F, 1.4F, MobType.f_21640_, 40, 0.3, 6, 0);
        monster("zoglin", 1.3965F, 1.4F, MobType.f_21641_, 40, 0.3, 6, 0);
        monster("ravager", 1.95F, 2.2F, MobType.f_21643_, 100, 0.3, 12, 0);
        monster("warden", 0.9F, 2.9F, MobType.f_21640_, 500, 0.3, 30, 0);
        neutralMonster("enderman", 0.6F, 2.9F, MobType.f_21640_, 40, 0.3, 7);
        neutralMonster("zombified_piglin", 0.6F, 1.95F, MobType.f_21641_, 20, 0.23, 5);
        EntityType.<FlyingMob>reg("ghast", (t, l) -> new FlyingMob(t, l) {}, MobCategory.MONSTER, 4F, 4F, MobType.f_21640_, 10, 0.7, 2);
        EntityType.<FlyingMob>reg("phantom", (t, l) -> new FlyingMob(t, l) {}, MobCategory.MONSTER, 0.9F, 0.5F, MobType.f_21641_, 20, 0.7, 2);
        reg("spider", Spider::new, MobCategory.MONSTER, 1.4F, 0.9F, MobType.f_21642_, 16, 0.3, 2);
        // Made as a plain Spider; Minecraft's cave spider is its own subclass.
        reg("cave_spider", Spider::new, MobCategory.MONSTER, 0.7F, 0.5F, MobType.f_21642_, 12, 0.3, 2);
        for (String id : new String[] {"pillager", "vindicator", "evoker", "illusioner"})
            EntityType.<AbstractIllager>reg(id, (t, l) -> new AbstractIllager(t, l) {}, MobCategory.MONSTER, 0.6F, 1.95F, MobType.f_21643_, id.equals("illusioner") ? 32 : 24, 0.35, 5);
        reg("guardian", Guardian::new, MobCategory.MONSTER, 0.85F, 0.85F, MobType.f_21644_, 30, 0.5, 6);
        reg("elder_guardian", ElderGuardian::new, MobCategory.MONSTER, 1.9975F, 1.9975F, MobType.f_21644_, 80, 0.3, 8);
        reg("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16F, 8F, MobType.f_21640_, 200, 0.7, 2);
        reg("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F, MobType.f_21640_, 6, 0.7, 1);
        reg("cat", Cat::new, MobCategory.CREATURE, 0.6F, 0.7F, MobType.f_21640_, 10, 0.3, 3);
        reg("fox", Fox::new, MobCategory.CREATURE, 0.6F, 0.7F, MobType.f_21640_, 10, 0.3, 2);
        reg("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F, MobType.f_21640_, 3, 0.3, 1);
        reg("goat", Goat::new, MobCategory.CREATURE, 0.9F, 1.3F, MobType.f_21640_, 10, 0.2, 2);
        reg("villager", Villager::new, MobCategory.MISC, 0.6F, 1.95F, MobType.f_21640_, 20, 0.5, 1);
        reg("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F, MobType.f_21640_, 100, 0.25, 15);
        EntityType.<PathfinderMob>reg("snow_golem", (t, l) -> new PathfinderMob(t, l) {}, MobCategory.MISC, 0.7F, 1.9F, MobType.f_21640_, 4, 0.2, 1);
        animal("cow", 0.9F, 1.4F, MobType.f_21640_, 10, 0.2);
        animal("pig", 0.9F, 0.9F, MobType.f_21640_, 10, 0.25);
        animal("sheep", 0.9F, 1.3F, MobType.f_21640_, 8, 0.23);
        animal("chicken", 0.4F, 0.7F, MobType.f_21640_, 4, 0.25);
        animal("llama", 0.9F, 1.87F, MobType.f_21640_, 22, 0.175);
        animal("trader_llama", 0.9F, 1.87F, MobType.f_21640_, 22, 0.175);
        animal("panda", 1.3F, 1.25F, MobType.f_21640_, 20, 0.15);
        // Dolphin and squid, like every animal call, are Animal subclasses here; Minecraft's are
        // water animals, which do not extend Animal.
        animal("dolphin", 0.9F, 0.6F, MobType.f_21644_, 10, 1.2);
        animal("squid", 0.8F, 0.8F, MobType.f_21644_, 10, 0.7);
        EntityType.<NeutralAnimal>reg("wolf", (t, l) -> new NeutralAnimal(t, l), MobCategory.CREATURE, 0.6F, 0.85F, MobType.f_21640_, 8, 0.3, 4);
        EntityType.<NeutralAnimal>reg("polar_bear", (t, l) -> new NeutralAnimal(t, l), MobCategory.CREATURE, 1.4F, 1.4F, MobType.f_21640_, 30, 0.25, 6);
        EntityType.<NeutralFlyingAnimal>reg("bee", (t, l) -> new NeutralFlyingAnimal(t, l), MobCategory.CREATURE, 0.7F, 0.6F, MobType.f_21642_, 10, 0.3, 2);
    }

    private static <T extends Entity> EntityType<T> reg(String id, EntityFactory<T> factory, MobCategory category, float w, float h, MobType mobType, double health, double speed, double attack) {
        // Every vanilla type gets tracking range 8 and update interval 3; Minecraft sets these per
        // type, for example 32 and 2 for player, 6 and 20 for item.
        EntityType<T> type = new EntityType<>(factory, category, EntityDimensions.m_20395_(w, h), 8, 3);
        type.mobType = mobType;
        if (health > 0) type.attributes.put(Attributes.f_22276_, health);
        if (speed > 0) type.attributes.put(Attributes.f_22279_, speed);
        if (attack > 0) type.attributes.put(Attributes.f_22281_, attack);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }
    private static void monster(String id, float w, float h, MobType mobType, double health, double speed, double attack, double armor) {
        // Builds a plain Monster subclass; in Minecraft slime, magma cube, shulker and hoglin do
        // not extend Monster, so instanceof checks answer differently here.
        EntityType.<Monster>reg(id, (t, l) -> new Monster(t, l) {}, MobCategory.MONSTER, w, h, mobType, health, speed, attack).attributes.put(Attributes.f_22284_, armor);
    }
    private static void neutralMonster(String id, float w, float h, MobType mobType, double health, double speed, double attack) {
        reg(id, NeutralMonster::new, MobCategory.MONSTER, w, h, mobType, health, speed, attack);
    }
    private static void animal(String id, float w, float h, MobType mobType, double health, double speed) {
        EntityType.<Animal>reg(id, (t, l) -> new Animal(t, l) {}, mobType == MobType.f_21644_ ? MobCategory.WATER_CREATURE : MobCategory.CREATURE, w, h, mobType, health, speed, 0);
    }

    /** Host: a hostile type that is also neutral (angered by being hurt), such as enderman. */
    private static final class NeutralMonster extends Monster implements NeutralMob {
        private final NeutralMob.Anger anger = new NeutralMob.Anger();
        NeutralMonster(EntityType<? extends Monster> type, Level level) { super(type, level); }
        @Override public NeutralMob.Anger hostAnger() { return anger; }
    }
    /** Host: a neutral animal type such as wolf or polar bear. */
    private static class NeutralAnimal extends Animal implements NeutralMob {
        private final NeutralMob.Anger anger = new NeutralMob.Anger();
        NeutralAnimal(EntityType<? extends Animal> type, Level level) { super(type, level); }
        @Override public NeutralMob.Anger hostAnger() { return anger; }
    }
    /** Host: a neutral flying animal (bee). */
    private static final class NeutralFlyingAnimal extends NeutralAnimal implements FlyingAnimal {
        NeutralFlyingAnimal(EntityType<? extends Animal> type, Level level) { super(type, level); }
        @Override protected net.minecraft.world.entity.ai.navigation.PathNavigation m_6037_(Level level) { return new net.minecraft.world.entity.ai.navigation.FlyingPathNavigation(this, level); }
        @Override protected net.minecraft.world.entity.ai.control.MoveControl hostCreateMoveControl() { return new net.minecraft.world.entity.ai.control.FlyingMoveControl(this, 20, true); }
        @Override public boolean m_142535_(float distance, float multiplier) { return false; }
    }
}
