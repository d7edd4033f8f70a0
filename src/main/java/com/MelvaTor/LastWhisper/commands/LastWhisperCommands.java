/*
 * Builds the operator-only /lastwhisper command tree and implements each subcommand. setday and
 * status read and write the day count and hardcore flag kept in PlayerCurseData for the command's
 * level. The effect commands work only when the source is a ServerPlayer, and they delegate curse
 * handling to CurseEffectManager. setHardcore replaces the private LevelSettings inside
 * PrimaryLevelData through reflection, then updates players. It records the flag in
 * PlayerCurseData only after every step has succeeded.
 */
package com.MelvaTor.LastWhisper.commands;

import com.MelvaTor.LastWhisper.data.PlayerCurseData;
import com.MelvaTor.LastWhisper.utils.CurseEffectManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.registries.ForgeRegistries;

public class LastWhisperCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every subcommand hangs under the one literal, so the requires check guards all of them.
        // IntegerArgumentType.integer(0) makes the parser reject negative days before setDay runs.
        dispatcher.register(Commands.m_82127_("lastwhisper")
            .requires(source -> source.m_6761_(2)) // Requires operator permissions
            .then(Commands.m_82127_("setday")
                .then(Commands.m_82129_("day", IntegerArgumentType.integer(0))
                    .executes(context -> setDay(context, IntegerArgumentType.getInteger(context, "day")))))
            .then(Commands.m_82127_("status")
                .executes(LastWhisperCommands::getStatus))
            .then(Commands.m_82127_("clearcurses")
                .executes(LastWhisperCommands::clearCurseEffects))
            .then(Commands.m_82127_("cleareffects")
                .executes(LastWhisperCommands::clearNormalEffects))
            .then(Commands.m_82127_("forceeffect")
                .executes(LastWhisperCommands::forceRandomEffect))
            .then(Commands.m_82127_("hardcore")
                .then(Commands.m_82127_("enable")
                    .executes(context -> setHardcore(context, true)))
                .then(Commands.m_82127_("disable")
                    .executes(context -> setHardcore(context, false)))));
    }

    /**
     * Changes both the stored day count and the world time, in that order.
     */
    private static int setDay(CommandContext<CommandSourceStack> context, int day) {
        ServerLevel level = context.getSource().m_81372_();
        PlayerCurseData data = PlayerCurseData.get(level);
        // The time passed on is day * 24000 computed as a long. So day 3 gives 72000, and a day of
        // 89479 or more still fits, though in int arithmetic it would pass Integer.MAX_VALUE.
        data.setDaysSurvived(day);
        
        // Update world day/time to match
        level.m_8615_(day * 24000L);
        
        context.getSource().m_288197_(() -> 
            net.minecraft.network.chat.Component.m_237113_("Set current day to: " + day), true);
        // Returns 1 for every accepted day, since the parser already bounds the value.
        return 1;
    }

    /**
     * The day and hardcore lines print for any source. The effect lists print only when the source
     * entity is a ServerPlayer, so a console caller sees just two lines.
     */
    private static int getStatus(CommandContext<CommandSourceStack> context) {
        ServerLevel level = context.getSource().m_81372_();
        PlayerCurseData data = PlayerCurseData.get(level);
        
        context.getSource().m_288197_(() -> 
            net.minecraft.network.chat.Component.m_237113_("Current day: " + data.getDaysSurvived()), false);
        context.getSource().m_288197_(() -> 
            net.minecraft.network.chat.Component.m_237113_("Hardcore mode: " + (data.isHardcoreEnabled() ? "Enabled" : "Disabled")), false);
        
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            context.getSource().m_288197_(() -> 
                net.minecraft.network.chat.Component.m_237113_("Active curse effects:"), false);
            // The names listed under the curse heading come from CurseEffectManager rather than
            // from the player's effect collection directly.
            var curseEffects = CurseEffectManager.getCurseEffectNames(player);
            curseEffects.forEach(effect -> 
                context.getSource().m_288197_(() -> 
                    net.minecraft.network.chat.Component.m_237113_("- " + effect), false));

            context.getSource().m_288197_(() -> 
                net.minecraft.network.chat.Component.m_237113_("Other active effects:"), false);
            // Each remaining effect is printed as its registry key followed by m_19564_() plus
            // one, so a value of 0 prints as 1.
            player.m_21220_().forEach(effect -> {
                if (!CurseEffectManager.isCurseEffect(effect)) {
                    String effectName = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()).toString();
                    context.getSource().m_288197_(() -> 
                        net.minecraft.network.chat.Component.m_237113_("- " + effectName + " " + (effect.m_19564_() + 1)), false);
                }
            });
        }
        return 1;
    }

    /**
     * For a non-player source nothing is removed and no message is sent, yet the command still
     * returns 1.
     */
    private static int clearCurseEffects(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            CurseEffectManager.removeCurseEffects(player);
            context.getSource().m_288197_(() -> 
                net.minecraft.network.chat.Component.m_237113_("Cleared all curse effects"), true);
        }
        return 1;
    }

    private static int clearNormalEffects(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            // The effects are gathered first and removed afterwards, so the collection being
            // walked is not changed inside its own forEach.
            var effectsToRemove = new java.util.ArrayList<net.minecraft.world.effect.MobEffect>();
            player.m_21220_().forEach(effect -> {
                if (!CurseEffectManager.isCurseEffect(effect)) {
                    effectsToRemove.add(effect.m_19544_());
                }
            });
            effectsToRemove.forEach(player::m_21195_);
            context.getSource().m_288197_(() -> 
                net.minecraft.network.chat.Component.m_237113_("Cleared all non-curse effects"), true);
        }
        return 1;
    }

    /**
     * The candidate list is rebuilt on each call from every registered effect for which m_19486_()
     * returns false.
     */
    private static int forceRandomEffect(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            var negativeEffects = new java.util.ArrayList<net.minecraft.world.effect.MobEffect>();
            ForgeRegistries.MOB_EFFECTS.forEach(effect -> {
                if (!effect.m_19486_()) {
                    negativeEffects.add(effect);
                }
            });
            if (!negativeEffects.isEmpty()) {
                // The choice among the candidates, and how the effect is applied, are left to
                // CurseEffectManager.
                CurseEffectManager.applyRandomCurseEffect(player, negativeEffects);
                context.getSource().m_288197_(() -> 
                    net.minecraft.network.chat.Component.m_237113_("Applied random curse effect"), true);
            } else {
                // When the list is empty an error is sent, but the method still returns 1.
                context.getSource().m_81352_(
                    net.minecraft.network.chat.Component.m_237113_("No negative effects available"));
            }
        }
        return 1;
    }

    /**
     * Returns 0 after reporting any exception. It returns 1 on success, and also when the world
     * data is not a PrimaryLevelData, in which case nothing is changed and no message is sent.
     */
    private static int setHardcore(CommandContext<CommandSourceStack> context, boolean enable) {
        ServerLevel level = context.getSource().m_81372_();
        PlayerCurseData data = PlayerCurseData.get(level);
        
        if (enable) {
            // This outer try catches failures from the difficulty and m_5560_ calls, which run
            // before any world-data change.
            try {
                // Enable all hardcore mode components
                level.m_7654_().m_129827_(net.minecraft.world.Difficulty.HARD, true);
                level.m_7654_().m_129910_().m_5560_(true);
                
                // Access world data through the level
                var worldData = level.m_6106_();
                // Only PrimaryLevelData holds the settings field that is replaced below.
                if (worldData instanceof PrimaryLevelData primaryWorldData) {
                    var oldSettings = primaryWorldData.m_5926_();
                    // The new settings keep the values read from the old settings through
                    // m_46917_, m_46932_, m_46933_ and m_246291_. Game type is forced to SURVIVAL,
                    // the hardcore flag is set, and difficulty is forced to HARD.
                    var newSettings = new LevelSettings(
                        oldSettings.m_46917_(),
                        net.minecraft.world.level.GameType.SURVIVAL,
                        true, // hardcore
                        net.minecraft.world.Difficulty.HARD,
                        oldSettings.m_46932_(),
                        oldSettings.m_46933_(),
                        oldSettings.m_246291_()
                    );
                    
                    // If no field of that type exists, orElseThrow raises NoSuchElementException.
                    // That exception, like any reflection error, lands in this catch and returns
                    // 0.
                    try {
                        // The settings field is private, so it is replaced through reflection; it is
                        // found by its type, since its name differs between mappings.
                        var settingsField = java.util.Arrays.stream(PrimaryLevelData.class.getDeclaredFields())
                            .filter(f -> f.getType() == LevelSettings.class).findFirst().orElseThrow();
                        // findFirst takes the first declared field with the LevelSettings type, in
                        // the order getDeclaredFields returns them.
                        settingsField.setAccessible(true);
                        settingsField.set(primaryWorldData, newSettings);
                        
                        // Apply the changes to the game
                        level.m_7654_().m_129910_().m_5560_(true);
                        
                        // Update all players
                        for (ServerPlayer player : level.m_6907_()) {
                            // Every player returned by level.m_6907_() is switched to survival and
                            // passed to MessageDisplay.showMessage.
                            player.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
                            com.MelvaTor.LastWhisper.utils.MessageDisplay.showMessage(player);
                        }
                        
                        // Runs after the players are updated and before the stored flag changes.
                        level.m_7654_().m_129885_(true, true, true);
                        
                        // The flag is written only once everything above has succeeded. A failure
                        // after the field is set leaves the new settings in place while
                        // PlayerCurseData keeps its old flag.
                        data.setHardcoreEnabled(true);
                        context.getSource().m_288197_(() -> 
                            net.minecraft.network.chat.Component.m_237113_("Enabled hardcore mode with all restrictions"), true);
                    } catch (Exception e) {
                        context.getSource().m_81352_(
                            net.minecraft.network.chat.Component.m_237113_("Failed to enable hardcore mode: " + e.getMessage()));
                        return 0;
                    }
                }
            } catch (Exception e) {
                context.getSource().m_81352_(
                    net.minecraft.network.chat.Component.m_237113_("Failed to enable hardcore mode: " + e.getMessage()));
                return 0;
            }
        } else {
            try {
                // Access world data through the level
                var worldData = level.m_6106_();
                if (worldData instanceof PrimaryLevelData primaryWorldData) {
                    // Unlike enabling, disabling keeps the old difficulty from m_46931_ instead of
                    // forcing HARD.
                    var oldSettings = primaryWorldData.m_5926_();
                    var newSettings = new LevelSettings(
                        oldSettings.m_46917_(),
                        net.minecraft.world.level.GameType.SURVIVAL,
                        false, // hardcore
                        oldSettings.m_46931_(),
                        oldSettings.m_46932_(),
                        oldSettings.m_46933_(),
                        oldSettings.m_246291_()
                    );
                    
                    try {
                        var settingsField = java.util.Arrays.stream(PrimaryLevelData.class.getDeclaredFields())
                            .filter(f -> f.getType() == LevelSettings.class).findFirst().orElseThrow();
                        settingsField.setAccessible(true);
                        settingsField.set(primaryWorldData, newSettings);
                        
                        // Apply the changes to the game
                        level.m_7654_().m_129910_().m_5560_(false);
                        
                        // Reset spectator players
                        for (ServerPlayer player : level.m_6907_()) {
                            // Only players whose game type reads as SPECTATOR are moved to
                            // survival; players in other modes are left as they are.
                            if (player.f_8941_.m_9290_() == net.minecraft.world.level.GameType.SPECTATOR) {
                                player.m_143403_(net.minecraft.world.level.GameType.SURVIVAL);
                            }
                        }
                        
                        level.m_7654_().m_129885_(true, true, true);
                        
                        // Set only after the settings swap and player updates have completed
                        // without an exception.
                        data.setHardcoreEnabled(false);
                        context.getSource().m_288197_(() -> 
                            net.minecraft.network.chat.Component.m_237113_("Disabled hardcore mode"), true);
                    } catch (Exception e) {
                        context.getSource().m_81352_(
                            net.minecraft.network.chat.Component.m_237113_("Failed to disable hardcore mode: " + e.getMessage()));
                        return 0;
                    }
                }
            } catch (Exception e) {
                context.getSource().m_81352_(
                    net.minecraft.network.chat.Component.m_237113_("Failed to disable hardcore mode: " + e.getMessage()));
                return 0;
            }
        }
        // Reached on success and also when the world data was not a PrimaryLevelData.
        return 1;
    }
}
