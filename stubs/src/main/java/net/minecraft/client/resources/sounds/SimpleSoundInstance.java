// Stand-in for Minecraft's SimpleSoundInstance: a sound with source, volume, pitch and position (UI sounds have none).
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final SoundSource source;
    private final float volume, pitch;
    /** Host: the position (0 for UI sounds) and whether it is positional. */
    public final double x, y, z;
    public final boolean relative;

    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, double x, double y, double z, boolean relative) {
        this.sound = sound;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    /** forUI(sound, pitch, volume) */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, SoundSource.MASTER, volume, pitch, 0, 0, 0, true);
    }

    @Override public SoundEvent hostSound() { return sound; }
    @Override public SoundSource m_8070_() { return source; }
    @Override public float m_7769_() { return volume; }
    @Override public float m_7783_() { return pitch; }

    @Override public String toString() { return "Sound[" + sound + " " + source + " vol=" + volume + " pitch=" + pitch + (relative ? "" : " at " + x + "," + y + "," + z) + "]"; }
}
