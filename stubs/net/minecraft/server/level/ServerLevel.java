// Stand-in for Minecraft (the host): the one level of the example world; keeps its day time, players,
// saved data and random source.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.WorldData;

public class ServerLevel {
    private final MinecraftServer server;
    private final WorldData levelData;
    private final GameRules gameRules;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final RandomSource random = new RandomSource();
    private long dayTime;

    public ServerLevel(MinecraftServer server, WorldData levelData, GameRules gameRules, DimensionDataStorage dataStorage) {
        this.server = server;
        this.levelData = levelData;
        this.gameRules = gameRules;
        this.dataStorage = dataStorage;
    }

    public void tick() {
        // Only day time moves here; Minecraft's tick also advances game time and ticks entities
        // and weather.
        if (gameRules.m_46207_(GameRules.f_46140_)) {
            dayTime++;
        }
    }

    /** Sets the day time. */
    public void m_8615_(long time) {
        dayTime = time;
    }

    public long m_46468_() {
        return dayTime;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public WorldData m_6106_() {
        return levelData;
    }

    public List<ServerPlayer> m_6907_() {
        return players;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public RandomSource m_213780_() {
        return random;
    }

    /** Plays a sound to every player in the level but the one given. */
    public void m_6263_(ServerPlayer except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        // Distance is ignored here; Minecraft sends the sound only to players in range of the
        // point.
        for (ServerPlayer player : players) {
            if (player != except) {
                player.f_8906_.m_9829_(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch));
            }
        }
    }
}
