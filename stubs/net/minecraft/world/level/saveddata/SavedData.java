// Stand-in for Minecraft (the host): data that a level's storage keeps and writes when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** Writes the data into the tag. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** Sets dirty. */
    public void m_77762_() {
        dirty = true;
    }

    /** The data written since it was changed, or null when it is unchanged. */
    public CompoundTag saveIfDirty() {
        if (!dirty) {
            return null;
        }
        dirty = false;
        return m_7176_(new CompoundTag());
    }
}
