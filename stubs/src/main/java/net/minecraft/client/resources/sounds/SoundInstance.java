// Stand-in for Minecraft's SoundInstance: a sound the client was asked to play.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** Host: the sound event played. */
    SoundEvent hostSound();
    /** getSource */
    SoundSource m_8070_();
    /** getVolume */
    float m_7769_();
    /** getPitch */
    float m_7783_();
}
