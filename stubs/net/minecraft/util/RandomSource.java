// Stand-in for Minecraft (the host): the level's random numbers.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    /** Next int below bound. */
    public int m_188503_(int bound) {
        return nextInt(bound);
    }
}
