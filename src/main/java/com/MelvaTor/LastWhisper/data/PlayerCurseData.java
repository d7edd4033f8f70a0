/*
 * Keeps two values for a level as saved data: a day count and a flag for whether hardcore has been
 * turned on. load reads them from the tag keys DaysSurvived and IsHardcoreEnabled, m_7176_ writes
 * them under the same keys, and get fetches the one instance from the level's data storage under
 * the name player_curse_data.
 */
package com.MelvaTor.LastWhisper.data;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class PlayerCurseData extends SavedData {
    private int daysSurvived = 0;
    private boolean isHardcoreEnabled = false;

    public static PlayerCurseData create() {
        return new PlayerCurseData();
    }

    public static PlayerCurseData load(CompoundTag tag) {
        PlayerCurseData data = create();
        data.daysSurvived = tag.m_128451_("DaysSurvived");
        data.isHardcoreEnabled = tag.m_128471_("IsHardcoreEnabled");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("DaysSurvived", daysSurvived);
        tag.m_128379_("IsHardcoreEnabled", isHardcoreEnabled);
        return tag;
    }

    public static PlayerCurseData get(ServerLevel level) {
        DimensionDataStorage storage = level.m_8895_();
        // Both load and create are handed over, so the storage can either rebuild the data from a
        // saved tag or start from the zero and false defaults.
        return storage.m_164861_(
                PlayerCurseData::load,
                PlayerCurseData::create,
                "player_curse_data");
    }

    public int getDaysSurvived() {
        return daysSurvived;
    }

    /**
     * Each setter calls m_77762_ right after the assignment, so fields changed any other way skip
     * that call.
     */
    public void setDaysSurvived(int days) {
        this.daysSurvived = days;
        m_77762_();
    }

    public boolean isHardcoreEnabled() {
        return isHardcoreEnabled;
    }

    public void setHardcoreEnabled(boolean enabled) {
        this.isHardcoreEnabled = enabled;
        m_77762_();
    }
}
