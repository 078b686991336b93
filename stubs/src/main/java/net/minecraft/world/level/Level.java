// Stand-in for Minecraft's Level: a block grid (stone below y = 0, air above), time, weather, light, biomes, entities, and recorded sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    /** The dimension registry's key, and the vanilla dimensions OVERWORLD, NETHER, END. */
    public static final ResourceKey<net.minecraft.core.Registry<Level>> HOST_DIMENSION_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(HOST_DIMENSION_REGISTRY, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(HOST_DIMENSION_REGISTRY, new ResourceLocation("minecraft", "the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(HOST_DIMENSION_REGISTRY, new ResourceLocation("minecraft", "the_end"));
    private static final RegistryAccess REGISTRIES = new RegistryAccess();

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private int topY = -1;
    private long gameTime, dayTime;
    private boolean raining;
    private int light = 15;
    private final Map<Long, Integer> lightAt = new HashMap<>();
    private ResourceLocation biome = new ResourceLocation("minecraft", "plains");
    private final Map<Long, ResourceLocation> biomeAt = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    /** Host: every sound played in this level, in order. */
    public final List<HostSound> hostSounds = new ArrayList<>();
    /** Host: every particle added or sent in this level, in order. */
    public final List<HostParticle> hostParticles = new ArrayList<>();

    public record HostSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, Entity at) {}
    public record HostParticle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        // Every dimension but the nether gets the overworld type, so the end has sky light and a
        // running clock, unlike Minecraft's end.
        this.dimensionType = dimension == f_46429_ ? DimensionType.NETHER : DimensionType.OVERWORLD;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** dimensionType */
    public DimensionType m_6042_() { return dimensionType; }
    /** registryAccess */
    public RegistryAccess m_9598_() { return REGISTRIES; }
    /** getServer (null on a client) */
    public MinecraftServer m_7654_() { return null; }

    // ---- blocks ----
    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        return s != null ? s : (pos.m_123342_() < 0 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }
    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and true always comes back; Minecraft returns false when the state is
        // unchanged or the position lies outside the build height.
        blocks.put(pos.m_121878_(), state);
        topY = Math.max(topY, pos.m_123342_());
        return true;
    }
    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    /** destroyBlock */
    public boolean m_46961_(BlockPos pos, boolean drop) { return !m_8055_(pos).m_60795_() && m_7471_(pos, false); }

    /** canSeeSky: no block that hides the sky stands above this position */
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y <= topY; y++)
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60815_()) return false;
        return true;
    }

    /** clip: steps through the grid along the segment; the first block whose shape the ray enters is hit, else a MISS at the end */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        BlockHitResult miss = BlockHitResult.m_82426_(to, Direction.m_122372_(-dx, -dy, -dz), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
        if (dx * dx + dy * dy + dz * dz < 1.0E-7) return miss;
        int x = floor(from.f_82479_), y = floor(from.f_82480_), z = floor(from.f_82481_);
        int ex = floor(to.f_82479_), ey = floor(to.f_82480_), ez = floor(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1 / Math.abs(dx), tdy = sy == 0 ? Double.MAX_VALUE : 1 / Math.abs(dy), tdz = sz == 0 ? Double.MAX_VALUE : 1 / Math.abs(dz);
        double tx = tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        Vec3 ahead = from.m_82549_(new Vec3(dx, dy, dz).m_82490_(0.001));
        for (int guard = 0; guard < 100000; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            VoxelShape shape = ctx.m_45694_(m_8055_(pos), this, pos);
            for (AABB local : shape.m_83299_()) {
                AABB box = local.m_82386_(x, y, z);
                if (box.m_82390_(ahead)) return new BlockHitResult(ahead, Direction.m_122372_(dx, dy, dz).m_122424_(), pos, true);
                AABB.Hit hit = box.hostClip(from, to);
                if (hit != null) return new BlockHitResult(hit.location(), hit.face(), pos, false);
            }
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
            else { if (tz > 1) break; z += sz; tz += tdz; }
        }
        return miss;
    }

    private static int floor(double d) { return (int) Math.floor(d); }

    // ---- time, weather, light ----
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** getDayTime */
    public long m_46468_() { return dayTime; }
    public void hostSetGameTime(long time) { gameTime = time; }
    public void hostSetDayTime(long time) { dayTime = time; }
    /** isRaining */
    public boolean m_46471_() { return raining; }
    public void hostSetRaining(boolean rain) { raining = rain; }
    /** getSkyDarken: vanilla's formula from the time of day and the rain (0 at noon, 11 at midnight) */
    public int m_7445_() {
        float time = dimensionType.m_63904_(dimensionType.m_63967_() ? 18000L : dayTime);
        // Rain counts fully or not at all and thunder never darkens, unlike Minecraft; rain at
        // noon gives (1 - 11/16) * 11 = 3.
        double rain = 1.0 - (raining ? 5.0 : 0.0) / 16.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(time * Math.PI * 2)));
        return (int) ((1.0 - sun * rain) * 11.0);
    }
    /** isDay */
    public boolean m_46461_() { return !dimensionType.m_63967_() && m_7445_() < 4; }

    /**
     * getMaxLocalRawBrightness: a position's own light if the host set one; otherwise the level's light
     * (default 15), darkened by night and rain in a dimension with sky light.
     */
    public int m_46803_(BlockPos pos) {
        Integer own = lightAt.get(pos.m_121878_());
        if (own != null) return own;
        return Math.max(0, light - (dimensionType.f_223549_() ? m_7445_() : 0));
    }
    /** Host: the light level of the whole level. */
    public void hostSetLight(int level) { light = level; }
    /** Host: the light level at one position (null clears it). */
    public void hostSetLight(BlockPos pos, Integer level) { if (level == null) lightAt.remove(pos.m_121878_()); else lightAt.put(pos.m_121878_(), level); }

    // ---- biomes ----
    /** getBiome: the column's biome if the host set one, else the level's (default minecraft:plains) */
    public Holder<Biome> m_204166_(BlockPos pos) {
        // Biomes vary only by column here; Minecraft stores them per 4x4x4 cell, so height can
        // change the biome.
        return Biome.hostHolder(biomeAt.getOrDefault(BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_()), biome));
    }
    /** Host: the biome of the whole level. */
    public void hostSetBiome(ResourceLocation id) { biome = id; }
    /** Host: the biome of one column (x, z) of the given position. */
    public void hostSetBiome(BlockPos pos, ResourceLocation id) { biomeAt.put(BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_()), id); }

    // ---- entities ----
    /** addFreshEntity: false when it is removed or one with the same UUID is already here */
    public boolean m_7967_(Entity e) {
        if (e.m_213877_()) return false;
        for (Entity other : entities.values()) if (other.m_20148_().equals(e.m_20148_())) return false;
        entities.put(e.m_19879_(), e);
        return true;
    }
    /** Host: takes the entity out of this level (change of dimension, log out). */
    public void hostRemove(Entity e) { entities.remove(e.m_19879_(), e); }
    /** Host: the entities stored here (removed ones are dropped on the next tick). */
    public List<Entity> hostEntities() { return new ArrayList<>(entities.values()); }
    /** Host: whether this level's tick ticks the entity; players are ticked by the server loop. */
    protected boolean hostTicks(Entity e) { return !(e instanceof Player); }

    /** Host: one tick: time passes, every entity this level ticks runs its tick, removed entities go. */
    public void hostTick() {
        gameTime++;
        if (!dimensionType.m_63967_()) dayTime++;
        for (Entity e : hostEntities()) if (!e.m_213877_() && hostTicks(e)) e.hostTick();
        entities.values().removeIf(Entity::m_213877_);
    }

    /** getEntity(int) */
    public Entity m_6815_(int id) { Entity e = entities.get(id); return e == null || e.m_213877_() ? null : e; }
    /** getPlayerByUUID */
    public Player m_46003_(UUID id) {
        for (Entity e : entities.values()) if (e instanceof Player p && !e.m_213877_() && e.m_20148_().equals(id)) return p;
        return null;
    }
    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !e.m_213877_()) out.add(p);
        return out;
    }
    /** getEntitiesOfClass(class, box, predicate): entities of the class whose box meets the box */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : hostEntities())
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    /** getEntitiesOfClass(class, box): spectators left out */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    // ---- sounds and particles (recorded) ----
    /** playSound(except, x, y, z, ...) */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        hostSounds.add(new HostSound(except, x, y, z, sound, source, volume, pitch, null));
    }
    /** playSound(except, pos, ...): at the block's center */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    /** playSound(except, entity, ...): at the entity */
    public void m_6269_(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        hostSounds.add(new HostSound(except, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, source, volume, pitch, at));
    }
    /** playLocalSound(x, y, z, ...): heard only by this client */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Recorded on either side, while a Minecraft server level plays no local sounds.
        hostSounds.add(new HostSound(null, x, y, z, sound, source, volume, pitch, null));
    }
    /** addParticle */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side, while a Minecraft server level ignores addParticle.
        hostParticles.add(new HostParticle(type, x, y, z, 1, dx, dy, dz, 0));
    }
}
