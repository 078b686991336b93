// Stand-in for Minecraft's ParticleEngine: providers per particle type, sprite sets from assets/<ns>/particles/<id>.json, live particles ticked each client tick.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    /** Host: the live particles, in the order they were added. */
    public final List<Particle> hostParticles = new ArrayList<>();
    /** Host: every particle made, alive or not. */
    public final List<Particle> hostMade = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** Host (Forge's registerSpriteSet): the provider gets the type's sprite set, read from its particle description. */
    public <T extends ParticleOptions> void hostRegister(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.m_107419_(new HostSprites(sprites(ForgeRegistries.PARTICLE_TYPES.getKey(type)))));
    }

    /** Host (Forge's registerSpecial): a provider without sprites. */
    public <T extends ParticleOptions> void hostRegister(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }

    /** The texture list of assets/<ns>/particles/<path>.json; a type without a description has no sprites, as in the game. */
    private static List<TextureAtlasSprite> sprites(ResourceLocation id) {
        List<TextureAtlasSprite> out = new ArrayList<>();
        if (id == null) return out;
        Minecraft mc = Minecraft.m_91087_();
        Optional<Resource> description = mc == null ? Optional.empty()
                : mc.m_91098_().m_213713_(new ResourceLocation(id.m_135827_(), "particles/" + id.m_135815_() + ".json"));
        if (description.isPresent()) {
            try (Reader reader = description.get().m_215508_()) {
                for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    ResourceLocation name = new ResourceLocation(texture.getAsString());
                    out.add(new TextureAtlasSprite(new ResourceLocation(name.m_135827_(), "particle/" + name.m_135815_())));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read particle description for " + id, e);
            }
        }
        return out;
    }

    private record HostSprites(List<TextureAtlasSprite> sprites) implements SpriteSet {
        @Override public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime)); }
        @Override public TextureAtlasSprite m_213979_(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
    }

    /** createParticle: made by the type's provider and added; null when the type has none. */
    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.m_6012_());
        Minecraft mc = Minecraft.m_91087_();
        if (provider == null || mc == null || mc.f_91073_ == null) return null;
        Particle particle = provider.m_6966_(options, mc.f_91073_, x, y, z, xd, yd, zd);
        if (particle != null) m_107344_(particle);
        return particle;
    }

    /** add */
    public void m_107344_(Particle particle) {
        hostParticles.add(particle);
        hostMade.add(particle);
    }

    /** tick: every particle ticks; dead ones go. */
    public void m_107388_() {
        for (Particle particle : List.copyOf(hostParticles)) particle.m_5989_();
        hostParticles.removeIf(p -> !p.m_107276_());
    }

    /** setLevel: a new level starts without particles. */
    public void m_107342_(ClientLevel level) { hostParticles.clear(); }
}
