// Stand-in for Forge's PlayLevelSoundEvent: posted when the server plays a sound; listeners may change it or cancel it.
package net.minecraftforge.event;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public abstract class PlayLevelSoundEvent extends Event {
    private final Level level;
    private final float originalVolume, originalPitch;
    private Holder<SoundEvent> sound;
    private SoundSource source;
    private float newVolume, newPitch;

    protected PlayLevelSoundEvent(Level level, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        this.level = level;
        this.sound = sound;
        this.source = source;
        this.originalVolume = this.newVolume = volume;
        this.originalPitch = this.newPitch = pitch;
    }

    public Level getLevel() { return level; }
    public Holder<SoundEvent> getSound() { return sound; }
    public void setSound(Holder<SoundEvent> sound) { this.sound = sound; }
    public SoundSource getSource() { return source; }
    public void setSource(SoundSource source) { this.source = source; }
    public float getOriginalVolume() { return originalVolume; }
    public float getOriginalPitch() { return originalPitch; }
    public float getNewVolume() { return newVolume; }
    public void setNewVolume(float volume) { newVolume = volume; }
    public float getNewPitch() { return newPitch; }
    public void setNewPitch(float pitch) { newPitch = pitch; }

    /** A sound played at an entity. */
    public static class AtEntity extends PlayLevelSoundEvent {
        private final Entity entity;

        public AtEntity(Entity entity, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
            super(entity.m_9236_(), sound, source, volume, pitch);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }
}
