// Stand-in for Minecraft (the host): a player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    GameType gameType = GameType.SURVIVAL;

    /** Current game mode. */
    public GameType m_9290_() {
        return gameType;
    }
}
