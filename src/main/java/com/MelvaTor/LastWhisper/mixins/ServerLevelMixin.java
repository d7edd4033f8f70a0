/*
 * Hooks the end of each ServerLevel tick to count in-game days and act on them. Once per new day
 * number it stores the day in the level's PlayerCurseData. On each day that is a multiple of the
 * configured interval, it gives each player in the level curse effects through CurseEffectManager.
 * Once the configured day threshold is reached, it switches the world to hard difficulty, hardcore
 * and survival and shows each player the MessageDisplay title. The in-memory lastProcessedDay and
 * the saved day count together keep a day from being handled twice, both within a session and
 * across reloads.
 */
package com.MelvaTor.LastWhisper.mixins;

import com.MelvaTor.LastWhisper.config.LastWhisperConfig;
import com.MelvaTor.LastWhisper.data.PlayerCurseData;
import com.MelvaTor.LastWhisper.utils.CurseEffectManager;
import com.MelvaTor.LastWhisper.utils.MessageDisplay;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public class ServerLevelMixin {
    /**
     * Added to every ServerLevel instance and never saved, so it is -1 after each load, which lets
     * the first tick fall through to the saved-count check; it only ever rises.
     */
    private long lastProcessedDay = -1; // Track last processed day

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;

        // Nothing runs while the game rule f_46140_ is off or before both config values exist; the
        // check repeats every tick, so turning the rule back on resumes counting.
        if (!level.m_46469_().m_46207_(GameRules.f_46140_) ||
                LastWhisperConfig.daysForEffect == null ||
                LastWhisperConfig.daysForHardcore == null) {
            return;
        }

        long dayTime = level.m_46468_();
        // A day is 24000 ticks, so a day time of 50000 gives day 2; integer division drops the
        // partial day.
        int currentDay = (int) (dayTime / 24000);

        // Because lastProcessedDay only rises, setting the time back stops all processing until
        // the day number passes the highest one seen this session.
        if (currentDay > lastProcessedDay) {
            lastProcessedDay = currentDay;
            PlayerCurseData data = PlayerCurseData.get(level);
            int previousDay = data.getDaysSurvived();

            // The saved count blocks repeats after a reload: a world saved on day 5 and reloaded
            // on day 5 has lastProcessedDay -1, but 5 is not above 5, so nothing is reapplied. The
            // count is stored before the try, so a day whose effects throw is not retried.
            if (currentDay > previousDay) {
                data.setDaysSurvived(currentDay);
                try {
                    int daysForEffect = LastWhisperConfig.daysForEffect.get();
                    int daysForHardcore = LastWhisperConfig.daysForHardcore.get();

                    // Apply negative effects every time currentDay is divisible by daysForEffect
                    if (currentDay > 0 && daysForEffect > 0 && currentDay % daysForEffect == 0) {
                        // With daysForEffect 3 this fires on days 3, 6, 9 and so on; a time jump
                        // straight from day 2 to day 4 skips that multiple entirely.
                        applyNegativeEffects(level);
                    }

                    // Enable hardcore when day threshold is reached
                    if (daysForHardcore > 0 && currentDay >= daysForHardcore && !data.isHardcoreEnabled()) {
                        // Exceptions inside enableHardcore's reflection block are swallowed there,
                        // so the flag is still set and the switch is never retried; an exception
                        // thrown before that block skips the flag, leaving the next new day to try
                        // again.
                        enableHardcore(level);
                        data.setHardcoreEnabled(true);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Builds the pool fresh on every call from the whole effect registry, keeping each effect
     * whose m_19486_() is false and whose full namespace:path id is not listed in excludedEffects.
     * If reading the exclusion list fails, it is treated as empty rather than aborting.
     */
    private List<MobEffect> getNegativeEffects() {
        List<String> excludedEffectIds = new java.util.ArrayList<>();
        try {
            if (LastWhisperConfig.excludedEffects != null &&
                    LastWhisperConfig.excludedEffects.get() != null) {
                excludedEffectIds.addAll(LastWhisperConfig.excludedEffects.get());
            }
        } catch (Exception ignored) {
        }

        List<MobEffect> negativeEffects = new java.util.ArrayList<>();
        ForgeRegistries.MOB_EFFECTS.forEach(effect -> {
            String effectId = ForgeRegistries.MOB_EFFECTS.getKey(effect).toString();
            if (!effect.m_19486_() && !excludedEffectIds.contains(effectId)) {
                negativeEffects.add(effect);
            }
        });
        return negativeEffects;
    }

    private void applyNegativeEffects(ServerLevel level) {
        List<MobEffect> negativeEffects = getNegativeEffects();
        if (negativeEffects.isEmpty())
            return;

        // Only players in this level are touched, and each gets at most two changes per call: one
        // raised curse effect and one new or raised effect from the pool.
        for (ServerPlayer player : level.m_6907_()) {
            // First, try to amplify existing amplifiable negative effects
            List<MobEffect> amplifiableCurseEffects = new java.util.ArrayList<>();
            player.m_21220_().forEach(effect -> {
                // Only curse effects still below the maximum amplifier can be raised.
                if (CurseEffectManager.isCurseEffect(effect) && effect.m_19564_() < CurseEffectManager.MAX_AMPLIFIER) {
                    amplifiableCurseEffects.add(effect.m_19544_());
                }
            });

            if (!amplifiableCurseEffects.isEmpty()) {
                // Choose a random amplifiable effect and amplify it
                MobEffect effectToAmplify = amplifiableCurseEffects.get(
                        level.m_213780_().m_188503_(amplifiableCurseEffects.size()));
                CurseEffectManager.applyCurseEffect(player, effectToAmplify);
            }

            // Then, try to add a new random effect from remaining available effects
            // Remove effects that are already at max amplifier
            List<MobEffect> availableNewEffects = new java.util.ArrayList<>(negativeEffects);
            // This pass rereads the active effects after the amplification above, so an effect
            // just raised to MAX_AMPLIFIER is dropped here and cannot be picked twice. An effect
            // still below the maximum stays in the pool and, if drawn, is raised rather than
            // added.
            player.m_21220_().forEach(effect -> {
                if (CurseEffectManager.isCurseEffect(effect) && effect.m_19564_() >= CurseEffectManager.MAX_AMPLIFIER) {
                    availableNewEffects.remove(effect.m_19544_());
                }
            });

            if (!availableNewEffects.isEmpty()) {
                // Choose a random available effect and apply it
                MobEffect newEffect = availableNewEffects.get(
                        level.m_213780_().m_188503_(availableNewEffects.size()));
                CurseEffectManager.applyCurseEffect(player, newEffect);
            }
        }
    }

    /**
     * Does nothing without a server, and replaces the stored settings only when the level data is
     * a PrimaryLevelData; other level data gets only the two server-side calls.
     */
    private void enableHardcore(ServerLevel level) {
        if (level.m_7654_() != null) {
            level.m_7654_().m_129827_(Difficulty.HARD, true);

            // Properly set hardcore status
            level.m_7654_().m_129910_().m_5560_(true);

            if (level.m_6106_() instanceof PrimaryLevelData worldData) {
                LevelSettings oldSettings = worldData.m_5926_();
                // Carries over the old settings' remaining values from m_46917_, m_46932_,
                // m_46933_ and m_246291_, overriding only game type, hardcore and difficulty.
                LevelSettings newSettings = new LevelSettings(oldSettings.m_46917_(), GameType.SURVIVAL, // Force survival mode
                        true, // hardcore = true
                        Difficulty.HARD, // Force hard difficulty
                        oldSettings.m_46932_(),
                        oldSettings.m_46933_(),
                        oldSettings.m_246291_());

                // Apply settings through reflection
                try {
                    // The field is found by its type, since its name differs between mappings.
                    Field field = java.util.Arrays.stream(PrimaryLevelData.class.getDeclaredFields())
                            .filter(f -> f.getType() == LevelSettings.class).findFirst().orElseThrow();
                    // If no declared field has type LevelSettings, orElseThrow throws and the
                    // catch at the end swallows it, so players keep their game type, see no
                    // message and the final save is skipped.
                    field.setAccessible(true);
                    field.set(worldData, newSettings);

                    // Force update the server's hardcore status
                    level.m_7654_().m_129910_().m_5560_(true);

                    // Update game type for all players
                    for (ServerPlayer player : level.m_6907_()) {
                        // Each player in this level is switched to survival and gets a separate
                        // MessageDisplay, which lives on through its event-bus registration.
                        player.m_143403_(GameType.SURVIVAL);
                        MessageDisplay.showMessage(player); // Show final message
                    }

                    // Final save after all changes
                    level.m_7654_().m_129885_(true, true, true);
                } catch (Exception ignored) {
                }
            }
        }
    }

}
