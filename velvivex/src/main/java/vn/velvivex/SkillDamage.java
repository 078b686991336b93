package vn.velvivex;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

final class SkillDamage {
    /// Whether the player may hit the target with a skill: a living, non-spectator target
    /// that is not the player, not an ally, and, for players, one the player can harm.
    static boolean permitted(Player player,LivingEntity target){
        // Only player targets are checked with m_7099_; other living targets need only pass the
        // alive, spectator and ally checks.
        return target != player && target.m_6084_() && !target.m_5833_()
               && !player.m_7307_(target) && (!(target instanceof Player other) || player.m_7099_(other));
    }

    /// Deals skill damage plus an optional armor-bypassing hit, marking the player with the
    /// skillDamage flag while the strike lands.
    static boolean hit(Player player, LivingEntity target, Entity source, float amount, float bypass, double armorIgnore, boolean ignoreInvulnerability) {
        if (!permitted(player,target)) return false;
        // The previous flag value is restored in finally, so nested calls keep the outer caller's
        // setting.
        CompoundTag data=VelvivexMod.state(player); boolean old=data.m_128471_("skillDamage"); data.m_128379_("skillDamage",true);
        // With ignoreInvulnerability the target's invulnerability ticks are cleared so the strike
        // is not swallowed; the old value is saved to restore if nothing lands.
        var armor=target.m_21051_(Attributes.f_22284_); UUID id=UUID.randomUUID(); int invulnerableTicks=target.f_19802_; if(ignoreInvulnerability) target.f_19802_=0; boolean damaged=false;
        try {
            // The random UUID lets this temporary armor reduction be removed by id in finally.
            if(armor!=null&&armorIgnore>0) armor.m_22118_(new AttributeModifier(id,"Void spike penetration",-armorIgnore,AttributeModifier.Operation.MULTIPLY_TOTAL));
            DamageSource attack = source==player?player.m_269291_().m_269075_(player):player.m_269291_().m_269390_(source,player);
            damaged=amount>0 && target.m_6469_(attack,amount);
            // The extra hit runs when the main hit landed or when there was no main damage at all,
            // and only if the target survived.
            if(bypass>0 && (damaged || amount <= 0) && target.m_6084_()) {
                int invulnerableBeforeBypass=target.f_19802_; target.f_19802_=0;
                // The extra hit uses the armor-bypassing damage type.
                Holder.Reference reference = player.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("velvivex","armor_bypass")));
                try {
                    damaged = target.m_6469_(new DamageSource(reference,source,player),bypass) || damaged;
                } finally { target.f_19802_=Math.max(invulnerableBeforeBypass,target.f_19802_); }
            }
            return damaged;
        } finally {
            if(armor!=null) armor.m_22120_(id);
            // When nothing landed, the target's invulnerability is not left cleared.
            if(!damaged&&ignoreInvulnerability) target.f_19802_=invulnerableTicks;
            data.m_128379_("skillDamage",old);
        }
    }
}
