// Stand-in for Minecraft (the host): the overworld's data, holding the world's settings in a field
// that carries its runtime name, as the game's does.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.LevelSettings;

public class PrimaryLevelData implements WorldData {
    private LevelSettings f_78443_;
    private boolean difficultyLocked;

    public PrimaryLevelData(LevelSettings settings) {
        f_78443_ = settings;
    }

    public LevelSettings m_5926_() {
        return f_78443_;
    }

    public void setDifficulty(Difficulty difficulty) {
        LevelSettings s = f_78443_;
        f_78443_ = new LevelSettings(s.m_46917_(), s.gameType(), s.hardcore(), difficulty, s.m_46932_(), s.m_46933_(), s.m_246291_());
    }

    @Override
    public void m_5560_(boolean locked) {
        difficultyLocked = locked;
    }

    public boolean isDifficultyLocked() {
        return difficultyLocked;
    }
}
