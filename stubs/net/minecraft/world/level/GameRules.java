// Stand-in for Minecraft (the host): the world's boolean game rules, on unless set off.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /** The daylight cycle rule. */
    public static final String f_46140_ = "doDaylightCycle";
    private final Map<String, Boolean> rules = new HashMap<>();

    /** A boolean rule. */
    public boolean m_46207_(String rule) {
        // Every rule not set reads true here; the game gives each rule its own default.
        return rules.getOrDefault(rule, true);
    }

    public void set(String rule, boolean value) {
        rules.put(rule, value);
    }
}
