// Stand-in for Minecraft's SoundManager: records each sound it is asked to play (no audio).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** Host: every sound played, in order. */
    public final List<SoundInstance> hostPlayed = new ArrayList<>();
    private int ticks;

    /** play */
    public void m_120367_(SoundInstance sound) { hostPlayed.add(sound); }

    /** tick(paused): the sound engine's clock advances while the game runs. */
    public void m_120389_(boolean paused) { if (!paused) ticks++; }

    /** Host: ticks the sound engine has run. */
    public int hostTicks() { return ticks; }
}
