// Stand-in for net.minecraft.world.entity.NeutralMob: anger at one entity for a time; stop being angry; is angry at.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    /** Host: where the implementing mob keeps its anger (vanilla keeps it in per-class fields). */
    Anger hostAnger();

    default int m_6784_() { return hostAnger().time; }
    default void m_7870_(int time) { hostAnger().time = time; }
    default UUID m_6120_() { return hostAnger().target; }
    default void m_6925_(UUID target) { hostAnger().target = target; }
    default void m_6825_() { m_7870_(400); }
    default boolean m_21660_() { return m_6784_() > 0; }
    void m_6703_(LivingEntity entity);
    void m_6710_(LivingEntity target);
    LivingEntity m_5448_();
    boolean m_6779_(LivingEntity target);

    default boolean m_21674_(LivingEntity entity) {
        if (!m_6779_(entity)) return false;
        return entity.m_20148_().equals(m_6120_());
    }
    /** stopBeingAngry */
    default void m_21662_() {
        m_6703_(null);
        m_6925_(null);
        m_6710_(null);
        m_7870_(0);
    }
    /** Host: anger runs out with time, as updatePersistentAnger does. */
    default void hostTickAnger() {
        // At zero only the anger target clears, while vanilla stops being angry fully.
        if (m_6784_() > 0 && m_5448_() == null) { m_7870_(m_6784_() - 1); if (m_6784_() == 0) m_6925_(null); }
    }

    final class Anger { int time; UUID target; }
}
