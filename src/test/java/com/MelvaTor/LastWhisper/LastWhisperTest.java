/*
 * Tests the mod end to end on a fresh example server in a JUnit temporary folder. start writes the
 * given TOML to the mod's config file, starts the server there and keeps the server and its
 * operator player in the fields. Tests drive the mod as a game would, with typed lastwhisper
 * commands through run and server ticks through tick. They then check the day count, effects,
 * world settings and packets sent. Calling start again, for other config or to read saved data
 * back, replaces both fields; a day is 24000 ticks of day time, as setday 3 giving 72000 shows.
 */
package com.MelvaTor.LastWhisper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.MelvaTor.LastWhisper.config.LastWhisperConfig;
import com.MelvaTor.LastWhisper.data.PlayerCurseData;
import com.MelvaTor.LastWhisper.utils.CurseEffectManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.registries.ForgeRegistries;

/** Runs the mod in the example server, as a player and an operator would. */
class LastWhisperTest {
    /**
     * JUnit injects a new empty directory for each test, so saved world data and config from one
     * test never reach another.
     */
    @TempDir
    Path folder;
    MinecraftServer server;
    ServerPlayer player;

    @BeforeEach
    void start() throws Exception {
        // An empty config file, so unless a test restarts with its own text the mod runs on its
        // defaults, among them a curse every fifth day.
        start("");
    }

    void start(String config) throws Exception {
        // Creating the folder first lets writeString succeed in a fresh directory, and
        // createDirectories does nothing when a restart finds it already there.
        Files.createDirectories(folder.resolve("config"));
        Files.writeString(folder.resolve("config/last_whisper-common.toml"), config);
        // The config file is read on each start, so text written just before takes effect, and
        // saved data under the same folder is picked up again, which the save test relies on.
        server = Main.start(folder);
        player = server.player;
    }

    List<String> run(String command) {
        // Permission level 4 with the player as entity stands for an operator typing in chat; a
        // fresh source per call keeps the returned list to this command's messages.
        return run(new CommandSourceStack("Player", 4, server.level, player), command);
    }

    List<String> run(CommandSourceStack source, String command) {
        // Input that does not parse is caught inside execute and sent back as a message starting
        // with failure:, so errors show up in the returned list rather than as exceptions.
        server.execute(source, command);
        return source.messages;
    }

    void tick(int ticks) {
        // Each server tick adds one to day time while the daylight rule is on, then posts a start
        // and an end player tick event, which the tests rely on to move days forward.
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    static MobEffect effect(String id) {
        return ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
    }

    void giveNatural(String id, int amplifier) {
        // 600 ticks at the given zero-based amplifier, added directly rather than through
        // CurseEffectManager, so it counts as a natural effect; status lists it one level up, so
        // amplifier 1 shows as speed 2.
        player.m_7292_(new MobEffectInstance(effect(id), 600, amplifier, false, true, true, null, Optional.empty()));
    }

    LevelSettings settings() {
        return ((PrimaryLevelData) server.level.m_6106_()).m_5926_();
    }

    @Test
    void setDaySetsTheDayAndTheClockAndRefusesANegativeDay() {
        // Day 3 puts the clock at 3 × 24000 = 72000 and stores 3 as days survived.
        assertEquals(List.of("Set current day to: 3"), run("lastwhisper setday 3"));
        assertEquals(72000, server.level.m_46468_());
        assertEquals(3, PlayerCurseData.get(server.level).getDaysSurvived());
        // The day argument has a lower bound of 0, so -1 fails while parsing and the clock keeps
        // 72000.
        assertTrue(run("lastwhisper setday -1").get(0).startsWith("failure: Integer must not be less than 0"));
        assertEquals(72000, server.level.m_46468_());
    }

    @Test
    void onlyOperatorsHaveTheCommand() {
        // At permission level 0 the command's requirement fails and the node is skipped as if
        // absent, hence Unknown command and a clock still at 0.
        List<String> said = run(new CommandSourceStack("Guest", 0, server.level, player), "lastwhisper setday 3");
        assertTrue(said.get(0).startsWith("failure: Unknown command"));
        assertEquals(0, server.level.m_46468_());
    }

    @Test
    void statusListsEffectsForAPlayerOnly() {
        run("lastwhisper setday 2");
        CurseEffectManager.applyCurseEffect(player, effect("slowness"));
        giveNatural("speed", 1);
        assertEquals(List.of("Current day: 2", "Hardcore mode: Disabled", "Active curse effects:", "- minecraft:slowness 1",
                "Other active effects:", "- minecraft:speed 2"), run("lastwhisper status"));
        // A console source has no entity, so only the day and hardcore lines come back.
        assertEquals(List.of("Current day: 2", "Hardcore mode: Disabled"),
                run(new CommandSourceStack("Server", 4, server.level, null), "lastwhisper status"));
    }

    @Test
    void forceEffectCursesANonBeneficialEffect() {
        assertEquals(List.of("Applied random curse effect"), run("lastwhisper forceeffect"));
        MobEffectInstance curse = player.m_21220_().iterator().next();
        assertTrue(CurseEffectManager.isCurseEffect(curse));
        assertFalse(curse.m_19544_().m_19486_());
        assertEquals(0, curse.m_19564_());
    }

    @Test
    void clearCursesAndClearEffectsEachRemoveOnlyTheirKind() {
        // A natural speed and then a curse: clearcurses must leave exactly the speed, and
        // cleareffects after a new curse must leave exactly that curse.
        giveNatural("speed", 0);
        run("lastwhisper forceeffect");
        run("lastwhisper clearcurses");
        assertEquals(effect("speed"), player.m_21220_().iterator().next().m_19544_());
        assertEquals(1, player.m_21220_().size());
        run("lastwhisper forceeffect");
        run("lastwhisper cleareffects");
        assertEquals(1, player.m_21220_().size());
        assertTrue(CurseEffectManager.isCurseEffect(player.m_21220_().iterator().next()));
    }

    @Test
    void aCurseRisesToLevelTwoAndNoHigherAndReplacesANaturalEffect() {
        // A natural slowness at amplifier 1 is already on; the curse takes its place at level 1,
        // not above it, and two more applications stop at level 2.
        giveNatural("slowness", 1);
        assertFalse(CurseEffectManager.isCurseEffect(player.m_21124_(effect("slowness"))));
        CurseEffectManager.applyCurseEffect(player, effect("slowness"));
        assertEquals(List.of("minecraft:slowness 1"), CurseEffectManager.getCurseEffectNames(player));
        CurseEffectManager.applyCurseEffect(player, effect("slowness"));
        CurseEffectManager.applyCurseEffect(player, effect("slowness"));
        assertEquals(List.of("minecraft:slowness 2"), CurseEffectManager.getCurseEffectNames(player));
    }

    @Test
    void hardcoreEnableAndDisableRewriteTheWorldSettings() {
        // Creative first, so the test sees enabling hardcore put the player back into survival.
        player.m_143403_(GameType.CREATIVE);
        assertEquals("Enabled hardcore mode with all restrictions", run("lastwhisper hardcore enable").get(0));
        // Game rules and data configuration are copied from the current settings, so only name,
        // game mode, hardcore, difficulty and commands are really compared.
        assertEquals(new LevelSettings("world", GameType.SURVIVAL, true, Difficulty.HARD, true, settings().m_46933_(),
                settings().m_246291_()), settings());
        assertTrue(((PrimaryLevelData) server.level.m_6106_()).isDifficultyLocked());
        assertEquals(GameType.SURVIVAL, player.f_8941_.m_9290_());
        assertTrue(player.f_8906_.sent.get(1) instanceof ClientboundSetTitleTextPacket);

        // Spectator this time, so disabling also shows the reset to survival; difficulty stays
        // hard but is unlocked.
        player.m_143403_(GameType.SPECTATOR);
        assertEquals("Disabled hardcore mode", run("lastwhisper hardcore disable").get(0));
        assertFalse(settings().hardcore());
        assertEquals(Difficulty.HARD, settings().m_46931_());
        assertFalse(((PrimaryLevelData) server.level.m_6106_()).isDifficultyLocked());
        assertEquals(GameType.SURVIVAL, player.f_8941_.m_9290_());
        assertFalse(PlayerCurseData.get(server.level).isHardcoreEnabled());
    }

    @Test
    void everyFifthDayRaisesOneCurseAndAddsOneNotExcluded() {
        // 119999 ticks end on day 4; the next tick reaches 120000 = 5 × 24000, day 5, the first
        // curse day under the default setting.
        tick(119999);
        assertTrue(player.m_21220_().isEmpty());
        tick(1);
        assertEquals(5, PlayerCurseData.get(server.level).getDaysSurvived());
        // 120000 more ticks reach day 10: the day-5 curse rises to level 2 and a new one comes at
        // level 1, listed in that order.
        tick(120000);
        List<String> curses = CurseEffectManager.getCurseEffectNames(player);
        assertEquals(2, curses.size());
        assertTrue(curses.get(0).endsWith(" 2") && curses.get(1).endsWith(" 1"), curses.toString());
        for (MobEffectInstance curse : player.m_21220_()) {
            assertFalse(curse.m_19544_().m_19486_());
            assertFalse(LastWhisperConfig.excludedEffects.get().contains(ForgeRegistries.MOB_EFFECTS.getKey(curse.m_19544_()).toString()));
        }
    }

    @Test
    void theDailyCursePicksNoExcludedEffectAndRunsOnceADay() throws Exception {
        start("[\"Effect Settings\"]\nexcludedEffects = [\"minecraft:slowness\", \"minecraft:mining_fatigue\", "
                + "\"minecraft:instant_damage\", \"minecraft:nausea\", \"minecraft:blindness\", \"minecraft:hunger\", "
                + "\"minecraft:weakness\", \"minecraft:poison\", \"minecraft:wither\", \"minecraft:levitation\", "
                + "\"minecraft:unluck\", \"minecraft:bad_omen\", \"minecraft:darkness\"]\n");
        tick(120000);
        assertEquals(List.of("minecraft:glowing 1"), CurseEffectManager.getCurseEffectNames(player));
        // Day 4 puts the clock at 96000, and 24000 ticks bring it back to day 5, which must not
        // curse a second time.
        run("lastwhisper setday 4");
        tick(24000);
        assertEquals(List.of("minecraft:glowing 1"), CurseEffectManager.getCurseEffectNames(player));

        // Day 5 is stored as already counted before saving; after a restart on default config,
        // with the clock set to 120000 and one tick run, day 5 must add nothing.
        PlayerCurseData.get(server.level).setDaysSurvived(5);
        server.m_129885_(true, true, true);
        start("");
        server.level.m_8615_(120000);
        tick(1);
        assertTrue(player.m_21220_().isEmpty());

        // With the daylight rule off the clock stays one tick short of day 10, so no curse day
        // comes however many ticks pass.
        server.level.m_46469_().set(GameRules.f_46140_, false);
        server.level.m_8615_(239999);
        tick(10);
        assertEquals(239999, server.level.m_46468_());
        assertTrue(player.m_21220_().isEmpty());
    }

    @Test
    void theConfigFileIsWrittenWhenMissingAndAnInvalidValueFallsBack() throws Exception {
        // daysForEffect 0 and the unknown effect id are refused and fall back to 5 and the default
        // list of 8, while daysForHardcore 2 is kept.
        start("[\"Timing Settings\"]\ndaysForEffect = 0\ndaysForHardcore = 2\n[\"Effect Settings\"]\nexcludedEffects = [\"minecraft:nope\"]\n");
        assertEquals(5, LastWhisperConfig.daysForEffect.get());
        assertEquals(2, LastWhisperConfig.daysForHardcore.get());
        assertEquals(8, LastWhisperConfig.excludedEffects.get().size());
        // With the file gone, a new start writes it back with defaults such as daysForHardcore =
        // 30; the returned server is not needed here.
        Files.delete(folder.resolve("config/last_whisper-common.toml"));
        Main.start(folder);
        assertTrue(Files.readString(folder.resolve("config/last_whisper-common.toml")).contains("daysForHardcore = 30"));
    }

    @Test
    void hardcoreComesOnceOnItsDayWithATitleClearedAfterItsAnimation() throws Exception {
        start("[\"Timing Settings\"]\ndaysForHardcore = 2\n");
        // 48000 ticks = 2 × 24000, the hardcore day set above.
        tick(48000);
        assertTrue(settings().hardcore());
        assertTrue(PlayerCurseData.get(server.level).isHardcoreEnabled());
        // Fade in 20, stay 60 and fade out 20 make 100 ticks: after 99 more ticks nothing new is
        // sent, and the 100th brings an empty title and subtitle that clear the screen.
        assertEquals(List.of(new ClientboundSetTitlesAnimationPacket(20, 60, 20)), player.f_8906_.sent.subList(0, 1));
        assertEquals("§c§lThis is your last breath", ((ClientboundSetTitleTextPacket) player.f_8906_.sent.get(1)).text().toString());
        assertEquals("§c§lkeep going", ((ClientboundSetSubtitleTextPacket) player.f_8906_.sent.get(2)).text().toString());
        assertTrue(player.f_8906_.sent.get(3) instanceof ClientboundSoundPacket);
        tick(99);
        assertEquals(4, player.f_8906_.sent.size());
        tick(1);
        assertEquals("", ((ClientboundSetTitleTextPacket) player.f_8906_.sent.get(4)).text().toString());
        assertEquals("", ((ClientboundSetSubtitleTextPacket) player.f_8906_.sent.get(5)).text().toString());
        // A whole further day sends nothing more, so hardcore and its title come only once.
        tick(24000);
        assertEquals(6, player.f_8906_.sent.size());
    }

    @Test
    void theSavedStateIsWrittenAndReadBack() throws Exception {
        // Day 7 and hardcore are set, saved, and read back by a new server over the same folder.
        run("lastwhisper setday 7");
        run("lastwhisper hardcore enable");
        server.m_129885_(true, true, true);
        start("");
        assertEquals(7, PlayerCurseData.get(server.level).getDaysSurvived());
        assertTrue(PlayerCurseData.get(server.level).isHardcoreEnabled());
    }
}
