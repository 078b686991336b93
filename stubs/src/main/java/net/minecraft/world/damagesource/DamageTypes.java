// Stand-in for net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types; registers them as built-in entries and the JSON reader for data-pack ones.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only these thirteen keys, unlike Minecraft's DamageTypes, which keys every vanilla
 * damage type.
 */
public interface DamageTypes {
    ResourceKey<DamageType> f_268631_ = Vanilla.key("in_fire", "inFire", 0.1F);
    ResourceKey<DamageType> f_268468_ = Vanilla.key("on_fire", "onFire", 0.0F);
    ResourceKey<DamageType> f_268722_ = Vanilla.key("drown", "drown", 0.0F);
    ResourceKey<DamageType> f_268671_ = Vanilla.key("fall", "fall", 0.0F);
    ResourceKey<DamageType> f_268641_ = Vanilla.key("starve", "starve", 0.0F);
    ResourceKey<DamageType> f_268724_ = Vanilla.key("out_of_world", "outOfWorld", 0.0F);
    ResourceKey<DamageType> f_268515_ = Vanilla.key("magic", "magic", 0.0F);
    ResourceKey<DamageType> f_286979_ = Vanilla.key("generic_kill", "genericKill", 0.0F);
    ResourceKey<DamageType> f_268433_ = Vanilla.key("generic", "generic", 0.0F);
    ResourceKey<DamageType> f_268566_ = Vanilla.key("mob_attack", "mob", 0.1F);
    ResourceKey<DamageType> f_268464_ = Vanilla.key("player_attack", "player", 0.1F);
    ResourceKey<DamageType> f_268739_ = Vanilla.key("arrow", "arrow", 0.1F);
    ResourceKey<DamageType> f_268679_ = Vanilla.key("thrown", "thrown", 0.1F);

    final class Vanilla {
        private Vanilla() {}
        static final Map<ResourceLocation, Object> BUILT_IN = new HashMap<>();
        static {
            RegistryAccess.hostBuiltIns.put(Registries.f_268580_.m_135782_(), BUILT_IN);
            RegistryAccess.hostFactories.put(Registries.f_268580_.m_135782_(), (id, json) -> DamageType.hostFromJson(json.getAsJsonObject()));
        }
        static ResourceKey<DamageType> key(String id, String msgId, float exhaustion) {
            ResourceLocation location = new ResourceLocation("minecraft", id);
            // Stores only message id and exhaustion with default scaling, while Minecraft's
            // built-in types also carry effects and a death message type.
            BUILT_IN.put(location, new DamageType(msgId, exhaustion));
            return ResourceKey.m_135785_(Registries.f_268580_, location);
        }
    }
}
