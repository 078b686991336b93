/*
 * Server-side landing effects for a leap, plus a stealth check that blocks mob targeting. land()
 * clears the leaping flag first, so its effects run at most once per leap. It then returns unless
 * the player is a ServerPlayer that passes the state checks and is not in an Evolution cocoon.
 * Evolved branches record protectedLanding. The assassin branch starts a 60-tick landingStealth
 * and clears existing aggro. The bruiser branch damages nearby visible targets and plays impact
 * effects. hidden() reads the landingStealth counter from the same state tag, and targeting() uses
 * it.
 */
package vn.velvivex;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "velvivex")
public final class LeapLanding {
    public static boolean hidden(Player player) {
        return VelvivexMod.active(player) && VelvivexMod.state(player).m_128451_("landingStealth") > 0;
    }

    @SubscribeEvent
    public static void targeting(LivingChangeTargetEvent event) {
        if (event.getNewTarget() instanceof Player player && hidden(player)) event.setCanceled(true);
    }

    static void land(Player player) {
        CompoundTag state = VelvivexMod.state(player);
        if (!state.m_128471_("leaping")) return;
        // The flag is cleared before the eligibility checks, so a landing that fails them still
        // ends the leap, with no effect.
        state.m_128379_("leaping", false);
        if (!(player instanceof ServerPlayer server) || !server.m_6084_() || server.m_21255_() || server.m_20069_() || server.m_20159_() || Evolution.cocoon(server)) return;
        int branch = state.m_128451_("leapBranch");
        // Any evolved branch landing records the game time for later landing protection.
        if (branch != 0) state.m_128356_("protectedLanding", server.m_9236_().m_46467_());
        if (branch == EvolutionRules.ASSASSIN) {
            state.m_128405_("landingStealth", 60);
            state.m_128405_("reveal", 0);
            state.m_128379_("concealed", true);
            // A 6-tick effect at amplifier 0, with the ambient flag set and the visible flag off.
            server.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 6, 0, true, false));
            // Every entity in the level is scanned. Only mobs whose current target is this player
            // lose that target and the two memory entries. Neutral mobs among them also get
            // m_21662_().
            for (Entity entity : server.m_284548_().m_8583_())
                if (entity instanceof Mob mob && mob.m_5448_() == server) {
                    mob.m_6710_(null);
                    mob.m_6703_(null);
                    mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
                    mob.m_6274_().m_21936_(MemoryModuleType.f_26382_);
                    if (mob instanceof NeutralMob neutral) neutral.m_21662_();
                }
            VelvivexMod.landingSpeed(server);
            VisualNetwork.appearance(server);
        } else if (branch == EvolutionRules.BRUISER) {
            // The box grown by 4 is trimmed to a sphere: a squared distance of at most 16 means
            // within 4 blocks. Each target must also be permitted by SkillDamage and pass
            // m_142582_.
            for (LivingEntity target : server.m_9236_().m_6443_(LivingEntity.class, server.m_20191_().m_82400_(4.0), target -> SkillDamage.permitted(server, target) && target.m_20280_(server) <= 16.0 && server.m_142582_(target)))
                if (SkillDamage.hit(server, target, server, 6F * GameplayConfig.form(EvolutionRules.BRUISER).eDamage.get().floatValue(), 0F, 0.0, false)) {
                    MobEffect sunder = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("attributeslib", "sundering"));
                    if (sunder != null) target.m_7292_(new MobEffectInstance(sunder, 100, 0));
                }
            BlockState impactGround = server.m_9236_().m_8055_(server.m_20183_().m_7495_());
            // The block particles use the block state under the player, so the burst matches the
            // ground landed on.
            server.m_284548_().m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, impactGround), server.m_20185_(), server.m_20186_() + 0.15, server.m_20189_(), 45, 1.5, 0.15, 1.5, 0.15);
            server.m_284548_().m_8767_(new DustParticleOptions(new Vector3f(0.6F, 0.2F, 0.8F), 1.2F), server.m_20185_(), server.m_20186_() + 0.2, server.m_20189_(), 20, 1.8, 0.25, 1.8, 0.02);
            server.m_9236_().m_5594_(null, server.m_20183_(), AbilitySounds.E_BRUISER.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
