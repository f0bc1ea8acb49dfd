// Stand-in for Minecraft 1.20.1's RandomSource: a seeded java.util.Random underneath.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();

    double m_188583_();

    /**
     * Seeds java.util.Random; Minecraft uses its own LegacyRandomSource.
     */
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public float m_188501_() { return random.nextFloat(); }
            public double m_188500_() { return random.nextDouble(); }
            public double m_188583_() { return random.nextGaussian(); }
        };
    }
}
