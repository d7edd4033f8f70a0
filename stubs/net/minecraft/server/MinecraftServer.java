// Stand-in for Minecraft (the host): the example server, one level with one operator player at spawn.
package net.minecraft.server;

import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerLevel level;
    public final ServerPlayer player;
    private final PrimaryLevelData worldData;

    public MinecraftServer(Path folder) {
        GameRules gameRules = new GameRules();
        worldData = new PrimaryLevelData(new LevelSettings("world", GameType.SURVIVAL, false, Difficulty.NORMAL, true,
                gameRules, new WorldDataConfiguration()));
        level = new ServerLevel(this, worldData, gameRules, new DimensionDataStorage(folder.resolve("world/data")));
        player = new ServerPlayer("Player", level, 0.5, 64, 0.5);
        level.m_6907_().add(player);
    }

    /** Sets the difficulty, unless it is locked and the change is not forced. */
    public void m_129827_(Difficulty difficulty, boolean forced) {
        if (forced || !worldData.isDifficultyLocked()) {
            // The game sets HARD in hardcore whatever is asked; this stub does not.
            worldData.setDifficulty(difficulty);
        }
    }

    /** World data. */
    public WorldData m_129910_() {
        return worldData;
    }

    /** Saves everything; saved data that changed goes through its save method. */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        // Writes only saved data; the game also saves players and world settings.
        level.m_8895_().save();
        System.out.println("[server] Saved the world");
        return true;
    }

    /** One tick: the level, then each player's tick, start and end. */
    public void tick() {
        level.tick();
        for (ServerPlayer each : level.m_6907_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
        }
    }

    /** Runs a typed command; input that does not parse goes back to the source as a failure. */
    public void execute(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
