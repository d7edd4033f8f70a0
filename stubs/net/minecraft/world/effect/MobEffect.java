// Stand-in for Minecraft (the host): a kind of status effect.
package net.minecraft.world.effect;

public class MobEffect {
    private final boolean beneficial;

    public MobEffect(boolean beneficial) {
        this.beneficial = beneficial;
    }

    /** Is beneficial. */
    public boolean m_19486_() {
        return beneficial;
    }
}
