// Stand-in for net.minecraft.util.RandomSource: the game's random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return m_216335_(System.nanoTime() ^ 0x5DEECE66DL); }
    /**
     * Each source is backed by java.util.Random, unlike Minecraft, whose seeded create returns its
     * own LegacyRandomSource.
     */
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public float m_188501_() { return random.nextFloat(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public boolean m_188499_() { return random.nextBoolean(); }
            public double m_188583_() { return random.nextGaussian(); }
            public long m_188505_() { return random.nextLong(); }
            public void m_188584_(long seed) { random.setSeed(seed); }
        };
    }
    /** nextDouble */
    double m_188500_();
    /** nextFloat */
    float m_188501_();
    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextBoolean */
    boolean m_188499_();
    /** nextGaussian */
    double m_188583_();
    /** nextLong */
    long m_188505_();
    /** setSeed */
    void m_188584_(long seed);
}
