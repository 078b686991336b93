// Stand-in for the companion mods' own content: Caelus's fall_flying attribute, Apothic Attributes' dodge chance,
// sundering and dodge, and Player Animator's per-tick animation update; registered when those mods are loaded.
package host;

import java.util.Random;
import java.util.UUID;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class Companions {
    /** Rolls the dodges; a test may seed it. */
    public static final Random RANDOM = new Random();
    public static final ResourceLocation FALL_FLYING = new ResourceLocation("caelus", "fall_flying");
    public static final ResourceLocation DODGE_CHANCE = new ResourceLocation("attributeslib", "dodge_chance");
    public static final ResourceLocation SUNDERING = new ResourceLocation("attributeslib", "sundering");
    public static final ResourceLocation DODGE_SOUND = new ResourceLocation("attributeslib", "dodge");
    // Caelus's modifier for an elytra worn on the chest.
    private static final UUID ELYTRA = UUID.fromString("668bdbee-32b6-4c4b-bf6a-5a30f4d02e37");

    private Companions() {}

    /** Registers the content of each loaded companion mod, and its Forge-bus listeners (call again after a bus reset). */
    public static void register() {
        ModList mods = ModList.get();
        if (mods.isLoaded("caelus")) attribute(FALL_FLYING, new RangedAttribute("caelus.fall_flying", 0, 0, 1024));
        if (mods.isLoaded("attributeslib")) {
            attribute(DODGE_CHANCE, new RangedAttribute("attributeslib:dodge_chance", 0, 0, 1));
            if (!ForgeRegistries.MOB_EFFECTS.containsKey(SUNDERING))
                ForgeRegistries.MOB_EFFECTS.register(SUNDERING, new MobEffect(MobEffectCategory.HARMFUL, 0x989898) {});
            if (!ForgeRegistries.SOUND_EVENTS.containsKey(DODGE_SOUND))
                ForgeRegistries.SOUND_EVENTS.register(DODGE_SOUND, SoundEvent.m_262824_(DODGE_SOUND));
            MinecraftForge.EVENT_BUS.register(new Apothic());
        }
        if (mods.isLoaded("playeranimator")) MinecraftForge.EVENT_BUS.register(new Animations());
    }

    // An attribute every living entity gets, as the companion adds it through EntityAttributeModificationEvent.
    private static void attribute(ResourceLocation id, Attribute attribute) {
        if (!ForgeRegistries.ATTRIBUTES.containsKey(id)) ForgeRegistries.ATTRIBUTES.register(id, attribute.m_22084_(true));
        Attribute registered = ForgeRegistries.ATTRIBUTES.getValue(id);
        if (!LivingEntity.hostExtraAttributes.contains(registered)) LivingEntity.hostExtraAttributes.add(registered);
    }

    /**
     * Caelus's rule for starting and keeping fall flying: with caelus:fall_flying present, an elytra on the chest adds 1
     * to it and flight needs a value of 1 or more; without it, only an elytra on the chest allows it.
     */
    public static boolean mayFallFly(LivingEntity entity) {
        boolean elytra = entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof ElytraItem;
        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(FALL_FLYING);
        AttributeInstance wings = attribute == null ? null : entity.m_21051_(attribute);
        if (wings == null) return elytra;
        if (!elytra) wings.m_22120_(ELYTRA);
        else if (wings.m_22111_(ELYTRA) == null)
            wings.m_22125_(new AttributeModifier(ELYTRA, "Elytra modifier", 1, AttributeModifier.Operation.ADDITION));
        return wings.m_22135_() >= 1;
    }

    /** Apothic Attributes' dodge and sundering. */
    public static final class Apothic {
        // Melee attacks (the direct attacker is living) are dodged here; projectiles at their impact.
        @SubscribeEvent(priority = EventPriority.HIGH)
        public void dodge(LivingAttackEvent event) {
            LivingEntity target = event.getEntity();
            if (!target.m_9236_().f_46443_ && event.getSource().m_7640_() instanceof LivingEntity && dodged(target))
                event.setCanceled(true);
        }

        @SubscribeEvent(priority = EventPriority.HIGH)
        public void dodge(ProjectileImpactEvent event) {
            if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.m_82443_() instanceof LivingEntity target
                    && !target.m_9236_().f_46443_ && dodged(target)) event.setCanceled(true);
        }

        // Sundering is the opposite of Resistance: 20% more damage per level, after armor and resistance.
        @SubscribeEvent(priority = EventPriority.HIGHEST)
        public void sundering(LivingDamageEvent event) {
            MobEffect sundering = ForgeRegistries.MOB_EFFECTS.getValue(SUNDERING);
            MobEffectInstance effect = sundering == null ? null : event.getEntity().m_21124_(sundering);
            if (effect == null || event.getSource().hostIs("bypasses_resistance")) return;
            event.setAmount(event.getAmount() * (1 + (effect.m_19564_() + 1) * 0.2F));
        }

        private static boolean dodged(LivingEntity target) {
            Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(DODGE_CHANCE);
            AttributeInstance chance = attribute == null ? null : target.m_21051_(attribute);
            if (chance == null || chance.m_22135_() <= 0 || RANDOM.nextFloat() >= chance.m_22135_()) return false;
            target.m_9236_().m_6269_(null, target, ForgeRegistries.SOUND_EVENTS.getValue(DODGE_SOUND), SoundSource.NEUTRAL,
                    1.0F, 0.7F + RANDOM.nextFloat() * 0.2F);
            return true;
        }
    }

    /** Player Animator: each client player's animation stack advances once per client tick. */
    public static final class Animations {
        @SubscribeEvent
        public void tick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) PlayerAnimationAccess.hostTickAll();
        }
    }
}
