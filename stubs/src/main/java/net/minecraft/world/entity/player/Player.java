// Stand-in for net.minecraft.world.entity.player.Player: game mode, abilities, experience, inventory, food, fall flying, attack and drops.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData();
    public int f_36078_;      // experienceLevel
    public int f_36079_;      // totalExperience
    public float f_36080_;    // experienceProgress
    private String gameMode = "survival";
    /** Host: what displayClientMessage was asked to show (text, action bar). */
    public final List<Object[]> hostMessages = new ArrayList<>();

    /** Host constructor: a player of this name, with the offline UUID vanilla derives from it. */
    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    @Override protected Map<Attribute, Double> hostDefaults(EntityType<?> type) {
        Map<Attribute, Double> d = super.hostDefaults(type);
        d.put(Attributes.f_22281_, 1.0); d.put(Attributes.f_22279_, 0.1); d.put(Attributes.f_22283_, 4.0); d.put(Attributes.f_22286_, 0.0);
        return d;
    }

    public String hostPlayerName() { return name; }
    @Override protected String hostName() { return name; }
    /**
     * Fixed at 1.62; in vanilla the eye height follows the pose and is lower when crouching or
     * swimming.
     */
    @Override public float m_20192_() { return 1.62F; }

    // game mode and abilities
    @Override public boolean m_5833_() { return gameMode.equals("spectator"); }
    public boolean m_7500_() { return gameMode.equals("creative"); }
    public String hostGameMode() { return gameMode; }
    /** Host: survival, creative, adventure or spectator; abilities follow the mode as vanilla's GameType.updatePlayerAbilities. */
    public void hostSetGameMode(String mode) {
        gameMode = mode;
        boolean creative = mode.equals("creative"), spectator = mode.equals("spectator");
        abilities.f_35936_ = creative || spectator;
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative || spectator;
        abilities.f_35938_ = !spectator && !mode.equals("adventure");
        abilities.f_35935_ = spectator || (creative && abilities.f_35935_);
    }
    public Abilities m_150110_() { return abilities; }
    /**
     * Folds the abilities check into this method; vanilla checks it in hurt and tests the
     * drowning, fall, fire and freeze game rules here.
     */
    @Override public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || abilities.f_35934_ && !source.hostIs("bypasses_invulnerability"); }
    /**
     * Always true; vanilla refuses when both players are on one team without friendly fire.
     */
    public boolean m_7099_(Player other) { return true; }
    @Override public boolean m_6087_() { return !m_5833_() && super.m_6087_(); }

    // experience
    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) { f_36078_ = 0; f_36080_ = 0; f_36079_ = 0; }
    }

    // inventory and equipment
    public Inventory m_150109_() { return inventory; }
    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    /** drop: throws the stack from the eyes as an item entity in the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        // Set even when includeThrowerName is false; vanilla sets the thrower only when it is
        // true.
        item.hostThrower = m_20148_();
        Vec3 look = m_20154_();
        // Throws exactly along the look, with no random spread and no 40-tick pickup delay, unlike
        // vanilla.
        item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    // food
    public FoodData m_36324_() { return f_36097_; }
    public boolean m_36391_(boolean canAlwaysEat) { return abilities.f_35934_ || canAlwaysEat || f_36097_.m_38721_(); }
    @Override protected void hostFinishUsing(ItemStack used) {
        FoodProperties food = used.getFoodProperties(this);
        if (food == null) return;
        f_36097_.m_38707_(food.m_38744_(), food.m_38745_());
        if (!abilities.f_35937_) used.m_41774_(1);
    }

    /** A player that may fly takes no fall damage (and no fall event), as vanilla. */
    @Override public boolean m_142535_(float distance, float multiplier) { return !abilities.f_35936_ && super.m_142535_(distance, multiplier); }

    // fall flying
    public boolean m_36319_() {
        // No levitation check here; vanilla refuses to start fall flying while levitating.
        if (!m_20096_() && !m_21255_() && !m_20069_() && hostCanFallFly()) { m_36320_(); return true; }
        return false;
    }
    public void m_36320_() { m_20115_(7, true); }
    public void m_36321_() { m_20115_(7, true); m_20115_(7, false); }

    // messages
    @Override public void m_213846_(Component message) { hostMessages.add(new Object[] {message, false}); }
    public void m_5661_(Component message, boolean actionBar) { hostMessages.add(new Object[] {message, actionBar}); }

    /** attack: AttackEntityEvent (canceled: nothing), then hurt with a player attack source at the attack damage attribute. */
    public void m_5706_(Entity target) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        // Uses the raw attribute; vanilla scales it by the attack cooldown and adds critical,
        // enchantment, sweep and knockback effects.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage > 0 && target.m_6469_(m_269291_().m_269075_(this), damage)) m_21335_(target);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) f_36097_.m_38710_(this);
    }
    /** A dead player stays in the world until it respawns. */
    @Override protected void hostAfterDeath() {}

    @Override public void hostCopyFrom(Entity server) {
        super.hostCopyFrom(server);
        if (!(server instanceof Player p)) return;
        hostSetGameMode(p.gameMode);
        abilities.hostCopyFrom(p.abilities);
        f_36078_ = p.f_36078_; f_36079_ = p.f_36079_; f_36080_ = p.f_36080_;
        f_36097_.hostCopyFrom(p.f_36097_);
        inventory.hostCopyFrom(p.inventory);
    }
}
