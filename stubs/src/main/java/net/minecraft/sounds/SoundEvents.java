// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, registered under minecraft:<id>.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    /** ARROW_HIT */
    public static final SoundEvent f_11685_ = sound("entity.arrow.hit");
    /** GRASS_BREAK */
    public static final SoundEvent f_11988_ = sound("block.grass.break");
    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = sound("entity.player.levelup");
    /** SLIME_SQUISH */
    public static final SoundEvent f_12388_ = sound("entity.slime.squish");
    /** SLIME_BLOCK_PLACE */
    public static final SoundEvent f_12392_ = sound("block.slime_block.place");
    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = sound("block.amethyst_block.chime");
    /** WARDEN_HEARTBEAT */
    public static final SoundEvent f_215762_ = sound("entity.warden.heartbeat");

    private SoundEvents() {}

    private static SoundEvent sound(String id) {
        SoundEvent s = SoundEvent.m_262824_(new ResourceLocation("minecraft", id));
        ForgeRegistries.SOUND_EVENTS.register(s.m_11660_(), s);
        return s;
    }
}
