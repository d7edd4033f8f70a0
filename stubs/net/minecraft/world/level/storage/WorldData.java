// Stand-in for Minecraft (the host): the world's data as the level and the server hand it out.
package net.minecraft.world.level.storage;

public interface WorldData {
    /** Locks or unlocks the difficulty. */
    void m_5560_(boolean locked);
}
