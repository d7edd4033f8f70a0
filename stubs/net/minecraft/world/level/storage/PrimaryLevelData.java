// Stand-in for Minecraft (the host): the overworld's data, holding the world's settings.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.LevelSettings;

public class PrimaryLevelData implements WorldData {
    private LevelSettings settings;
    private boolean difficultyLocked;

    public PrimaryLevelData(LevelSettings settings) {
        this.settings = settings;
    }

    public LevelSettings m_5926_() {
        return settings;
    }

    public void setDifficulty(Difficulty difficulty) {
        LevelSettings s = settings;
        settings = new LevelSettings(s.m_46917_(), s.gameType(), s.hardcore(), difficulty, s.m_46932_(), s.m_46933_(), s.m_246291_());
    }

    @Override
    public void m_5560_(boolean locked) {
        difficultyLocked = locked;
    }

    public boolean isDifficultyLocked() {
        return difficultyLocked;
    }
}
