// Stand-in for Minecraft (the host): the settings a world was made with.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

/** m_46917_ is the level name, m_46931_ the difficulty, m_46932_ whether commands are allowed. */
public record LevelSettings(String m_46917_, GameType gameType, boolean hardcore, Difficulty m_46931_,
        boolean m_46932_, GameRules m_46933_, WorldDataConfiguration m_246291_) {
}
