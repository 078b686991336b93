// Stand-in for net.minecraft.world.entity.Entity: id, UUID, position, motion, box, synched and persistent data, block collisions, removal and tick.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    static { Object vanillaDamageTypes = net.minecraft.world.damagesource.DamageTypes.f_268433_; }
    protected static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    static final int FLAG_CROUCHING = 1, FLAG_INVISIBLE = 5, FLAG_FALL_FLYING = 7;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    private double x, y, z;
    public double f_19790_, f_19791_, f_19792_;  // xo, yo, zo
    public double f_19854_, f_19855_, f_19856_;  // xOld, yOld, zOld (start of tick)
    private float yRot, xRot;
    public float f_19859_, f_19860_;              // yRotO, xRotO
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private EntityDimensions dimensions;
    private boolean onGround;
    public boolean f_19862_, f_19863_;            // horizontalCollision, verticalCollision
    public boolean f_19864_;                      // hurtMarked
    public int f_19797_;                          // tickCount
    public int f_19802_;                          // invulnerableTime
    public float f_19789_;                        // fallDistance
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private boolean noGravity;
    private int airSupply = 300;
    protected boolean f_19817_;                   // wasTouchingWater
    private DamageSources damageSources;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        // Defines only the shared-flags byte; Minecraft's constructor also defines synched air
        // supply, custom name, silence, no-gravity, pose and frozen ticks, which here are plain
        // fields or absent.
        this.f_19804_.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();

    // identity
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
    public String m_20149_() { return f_19820_.toString(); }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void hostSetLevel(Level level) { this.level = level; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
    /**
     * Gives the literal registry path, such as zombie, or entity; Minecraft returns the custom
     * name if set, else the translatable type name.
     */
    public Component m_7755_() { return Component.m_237113_(hostName()); }
    protected String hostName() { var key = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type); return key == null ? "entity" : key.m_135815_(); }
    /**
     * Built once from the level held at the first call and kept even after hostSetLevel; Minecraft
     * asks the current level for its damage sources each time.
     */
    public DamageSources m_269291_() { if (damageSources == null) damageSources = new DamageSources(level); return damageSources; }

    // position
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20188_() { return y + m_20192_(); }
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = dimensions.f_20377_ / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_20248_(double x, double y, double z) { m_6034_(x, y, z); f_19790_ = f_19854_ = x; f_19791_ = f_19855_ = y; f_19792_ = f_19856_ = z; }
    public AABB m_20191_() { return bb; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public double m_20280_(Entity other) { double dx = x - other.x, dy = y - other.y, dz = z - other.z; return dx * dx + dy * dy + dz * dz; }
    public double m_20238_(Vec3 p) { double dx = x - p.f_82479_, dy = y - p.f_82480_, dz = z - p.f_82481_; return dx * dx + dy * dy + dz * dz; }
    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // dimensions
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /**
     * Always standing here; Minecraft reads the pose from synched data, so here dimensions never
     * change with pose.
     */
    public Pose m_20089_() { return Pose.STANDING; }
    public void m_6210_() { dimensions = m_6972_(m_20089_()); m_6034_(x, y, z); }

    // rotation and motion
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public float m_5675_(float partial) { return partial == 1 ? yRot : f_19859_ + (yRot - f_19859_) * partial; }
    /**
     * Returns the body yaw; Minecraft's base entity returns 0 for head yaw.
     */
    public float m_6080_() { return yRot; }
    public Vec3 m_20154_() { return m_20252_(1); }
    /**
     * Ignores the partial tick and uses the current rotation; Minecraft interpolates from the
     * previous rotation.
     */
    public Vec3 m_20252_(float partial) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void m_5997_(double x, double y, double z) { deltaMovement = deltaMovement.m_82520_(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    // shared flags
    protected boolean m_20291_(int flag) { return (f_19804_.m_135370_(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }
    protected void m_20115_(int flag, boolean set) {
        byte b = f_19804_.m_135370_(DATA_SHARED_FLAGS_ID);
        f_19804_.m_135381_(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
    }
    public boolean m_20145_() { return m_20291_(FLAG_INVISIBLE); }
    public void m_6842_(boolean invisible) { m_20115_(FLAG_INVISIBLE, invisible); }
    public boolean m_6047_() { return m_20164_(); }
    public boolean m_20164_() { return m_20291_(FLAG_CROUCHING); }
    public void m_20260_(boolean crouching) { m_20115_(FLAG_CROUCHING, crouching); }

    // state queries
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_271807_() { return m_6084_() && m_6087_(); }
    public boolean m_20159_() { return false; }
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_20069_() { return f_19817_; }
    public boolean m_20072_() { return m_20069_(); }
    public boolean m_5842_() { return hostWaterAt(m_20188_()); }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int air) { airSupply = air; }
    public int m_6062_() { return 300; }
    public boolean m_6097_() { return true; }
    /**
     * Only a removed entity is invulnerable here; Minecraft also honours the invulnerable flag and
     * damage type tags.
     */
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) { return m_213877_(); }
    /** hurt: a plain entity only notes it was hit. */
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { if (m_6673_(source)) return false; f_19864_ = true; return false; }
    public void m_213846_(Component message) {}
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Whether the block at this entity's x/z and the given height holds water. */
    protected boolean hostWaterAt(double height) {
        return level != null && level.m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(height), (int) Math.floor(z))).hostWater();
    }

    // removal
    public boolean m_213877_() { return removalReason != null; }
    public RemovalReason m_146911_() { return removalReason; }
    /**
     * Only records the first reason; unlike Minecraft, it neither ejects passengers nor tells the
     * level the entity left.
     */
    public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /** getAddEntityPacket: the spawn packet the client twin is made from. */
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> m_5654_() { return net.minecraftforge.network.NetworkHooks.getEntitySpawningPacket(this); }

    // synched data
    public void m_7350_(EntityDataAccessor<?> accessor) {}

    // save data
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    // ticking
    public void m_8119_() { m_6075_(); }
    /**
     * Only saves previous position and rotation, samples water and counts down invulnerability;
     * Minecraft's base tick also handles fire, lava, portals, freezing and fluid pushing.
     */
    public void m_6075_() {
        f_19790_ = x; f_19791_ = y; f_19792_ = z; f_19859_ = yRot; f_19860_ = xRot;
        f_19817_ = hostWaterAt(y + 0.001);
        if (f_19802_ > 0) f_19802_--;
    }
    /** What the level calls each tick. */
    public void hostTick() {
        if (m_213877_()) return;
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19797_++;
        m_8119_();
    }

    /** Moves by the given offset, stopping at solid blocks (y first, then x, then z) as vanilla's collide does. */
    public void m_6478_(MoverType type, Vec3 move) {
        double dx = move.f_82479_, dy = move.f_82480_, dz = move.f_82481_;
        List<AABB> blocks = hostSolidBoxes(bb.m_82369_(move));
        AABB box = bb;
        for (AABB b : blocks) dy = clip(1, b, box, dy);
        box = box.m_82386_(0, dy, 0);
        // Always clips x before z, whereas Minecraft clips z first when the z move is larger; the
        // mover type, step-up, entity collisions and the world border are ignored.
        for (AABB b : blocks) dx = clip(0, b, box, dx);
        box = box.m_82386_(dx, 0, 0);
        for (AABB b : blocks) dz = clip(2, b, box, dz);
        f_19862_ = dx != move.f_82479_ || dz != move.f_82481_;
        f_19863_ = dy != move.f_82480_;
        boolean landed = f_19863_ && move.f_82480_ < 0;
        m_6034_(x + dx, y + dy, z + dz);
        Vec3 v = deltaMovement;
        deltaMovement = new Vec3(dx != move.f_82479_ ? 0 : v.f_82479_, f_19863_ ? 0 : v.f_82480_, dz != move.f_82481_ ? 0 : v.f_82481_);
        onGround = landed;
        m_7840_(dy, landed);
    }
    /** Fall distance bookkeeping; a living entity takes its fall damage here on landing. */
    protected void m_7840_(double dy, boolean onGround) {
        if (onGround) { if (f_19789_ > 0) m_142535_(f_19789_, 1.0F); f_19789_ = 0; }
        else if (dy < 0) f_19789_ -= (float) dy;
    }
    public boolean m_142535_(float distance, float multiplier) { return false;
    }
    private static double clip(int axis, AABB b, AABB box, double d) {
        double eps = 1.0E-7;
        double bMin = axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_, bMax = axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_;
        double eMin = axis == 0 ? box.f_82288_ : axis == 1 ? box.f_82289_ : box.f_82290_, eMax = axis == 0 ? box.f_82291_ : axis == 1 ? box.f_82292_ : box.f_82293_;
        // the block must overlap the box on the other two axes
        if (axis != 0 && (b.f_82291_ <= box.f_82288_ + eps || b.f_82288_ >= box.f_82291_ - eps)) return d;
        if (axis != 1 && (b.f_82292_ <= box.f_82289_ + eps || b.f_82289_ >= box.f_82292_ - eps)) return d;
        if (axis != 2 && (b.f_82293_ <= box.f_82290_ + eps || b.f_82290_ >= box.f_82293_ - eps)) return d;
        if (d > 0 && bMin >= eMax - eps) return Math.min(d, bMin - eMax);
        if (d < 0 && bMax <= eMin + eps) return Math.max(d, bMax - eMin);
        return d;
    }
    /** Full-cube boxes of the solid blocks that touch the given box. */
    protected List<AABB> hostSolidBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        if (level == null) return out;
        for (int bx = (int) Math.floor(area.f_82288_ - 1); bx <= (int) Math.floor(area.f_82291_ + 1); bx++)
            for (int by = (int) Math.floor(area.f_82289_ - 1); by <= (int) Math.floor(area.f_82292_ + 1); by++)
                for (int bz = (int) Math.floor(area.f_82290_ - 1); bz <= (int) Math.floor(area.f_82293_ + 1); bz++)
                    if (level.m_8055_(new BlockPos(bx, by, bz)).m_280296_()) out.add(new AABB(bx, by, bz, bx + 1, by + 1, bz + 1));
        return out;
    }

    /** Copies what the server sends to a client twin: position, old position, rotation, motion, on-ground and synched data. */
    public void hostCopyFrom(Entity server) {
        f_19790_ = x; f_19791_ = y; f_19792_ = z; f_19859_ = yRot; f_19860_ = xRot;
        m_6034_(server.x, server.y, server.z);
        f_19854_ = server.f_19854_; f_19855_ = server.f_19855_; f_19856_ = server.f_19856_;
        yRot = server.yRot; xRot = server.xRot;
        deltaMovement = server.deltaMovement;
        onGround = server.onGround;
        f_19797_ = server.f_19797_;
        f_19804_.hostCopyFrom(server.f_19804_);
        if (server.removalReason != null) m_142687_(server.removalReason);
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; }
        public boolean m_146966_() { return save; }
    }
}
