package com.MelvaTor.LastWhisper.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class CurseEffectManager {
    public static final String CURSE_TAG = "LastWhisperCurse";
    public static final String CURSE_EFFECT_TAG = "LastWhisperCurseEffect";
    /**
     * Amplifier 1 is the highest level a curse can reach; applying one again at that level does
     * nothing.
     */
    public static final int MAX_AMPLIFIER = 1;

    /**
     * Applies a curse effect to a player, handling both new effects and
     * amplification of existing ones.
     * 
     * @param player The player to apply the effect to
     * @param effect The effect to apply
     */
    public static void applyCurseEffect(ServerPlayer player, MobEffect effect) {
        // An effect of this type held without curse marking is replaced by a fresh curse at
        // amplifier 0, not amplified.
        MobEffectInstance existing = player.m_21124_(effect);

        if (existing != null && isCurseEffect(existing)) {
            // Amplify existing curse effect if possible
            if (existing.m_19564_() < MAX_AMPLIFIER) {
                int newAmplifier = existing.m_19564_() + 1;
                // The old instance is removed first so the add below sets the new amplifier
                // instead of merging with the current one.
                player.m_21195_(effect);
                MobEffectInstance amplifiedEffect = createCurseEffect(effect, newAmplifier);
                player.m_7292_(amplifiedEffect);
            }
        } else {
            // Remove any existing non-curse effect of the same type
            if (existing != null) {
                player.m_21195_(effect);
            }
            // Create and apply new curse effect
            MobEffectInstance newEffect = createCurseEffect(effect, 0);
            player.m_7292_(newEffect);
        }
    }

    /**
     * Marks an existing effect as a curse effect by adding the necessary NBT data
     * 
     * @param effect The effect instance to mark
     */
    public static void markAsCurseEffect(MobEffectInstance effect) {
        if (effect == null)
            return;

        // Clear curative items
        effect.getCurativeItems().clear();

        CompoundTag tag = new CompoundTag();
        effect.m_19555_(tag); // Save existing NBT

        CompoundTag curseData = new CompoundTag();
        curseData.m_128379_(CURSE_TAG, true);
        curseData.m_128359_(CURSE_EFFECT_TAG,
                ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()).toString());
        tag.m_128365_("LastWhisperData", curseData);

        MobEffectInstance.m_19560_(tag); // Loads a new instance, which is discarded
    }

    /**
     * Creates a new curse effect with clean configuration
     * 
     * @param effect    The effect type
     * @param amplifier The effect amplifier
     * @return The configured effect instance
     */
    public static MobEffectInstance createCurseEffect(MobEffect effect, int amplifier) {
        // Create effect with minimal configuration
        MobEffectInstance instance = new MobEffectInstance(
                effect,
                Integer.MAX_VALUE,
                amplifier,
                false, // no ambient
                true, // show particles
                true, // show icon
                null, // no hidden effect
                Optional.empty());

        // Clear curative items
        instance.getCurativeItems().clear();

        // Store curse data in NBT
        CompoundTag tag = new CompoundTag();
        instance.m_19555_(tag); // Save existing NBT

        // Add curse data
        CompoundTag curseData = new CompoundTag();
        curseData.m_128379_(CURSE_TAG, true);
        curseData.m_128359_(CURSE_EFFECT_TAG,
                ForgeRegistries.MOB_EFFECTS.getKey(effect).toString());
        tag.m_128365_("LastWhisperData", curseData);

        // The curse tag goes into the loaded copy, not into the returned instance, so the returned
        // instance carries no curse data.
        MobEffectInstance.m_19560_(tag); // Loads a new instance, which is discarded

        return instance;
    }

    /**
     * Applies a random negative effect from an available list to a player
     */
    public static void applyRandomCurseEffect(ServerPlayer player, List<MobEffect> availableEffects) {
        if (availableEffects.isEmpty()) {
            return;
        }

        // Filter out effects that are already at maximum amplifier
        List<MobEffect> possibleEffects = availableEffects.stream()
                .filter(effect -> {
                    MobEffectInstance existing = player.m_21124_(effect);
                    return existing == null ||
                            !isCurseEffect(existing) ||
                            existing.m_19564_() < MAX_AMPLIFIER;
                })
                .toList();

        if (!possibleEffects.isEmpty()) {
            Random random = new Random();
            MobEffect randomEffect = possibleEffects.get(random.nextInt(possibleEffects.size()));
            applyCurseEffect(player, randomEffect);
        }
    }

    /**
     * Determines if an effect was applied by this mod
     */
    public static boolean isCurseEffect(MobEffectInstance effect) {
        if (effect == null)
            return false;

        // Quick check: curse effects have no curative items
        if (effect.getCurativeItems().isEmpty()) {
            return true; // No curative items means it cannot be cured by milk
        }

        CompoundTag tag = new CompoundTag();
        effect.m_19555_(tag);

        // First check if we have our data
        if (tag.m_128441_("LastWhisperData")) {
            CompoundTag curseData = tag.m_128469_("LastWhisperData");

            // Then check if it's marked as a curse
            if (curseData.m_128441_(CURSE_TAG)) {
                boolean isCurse = curseData.m_128471_(CURSE_TAG);
                if (isCurse) {
                    // Verify the effect matches what we recorded
                    String savedEffectId = curseData.m_128461_(CURSE_EFFECT_TAG);
                    String currentEffectId = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()).toString();
                    // The stored id must match the effect's current registry id, or the effect is
                    // not treated as a curse.
                    return savedEffectId.equals(currentEffectId);
                }
            }
        }
        return false;
    }

    /**
     * Removes all curse effects from a player
     */
    public static void removeCurseEffects(ServerPlayer player) {
        // Types are gathered first and removed afterwards so the active-effect collection is not
        // changed while it is being iterated.
        List<MobEffect> effectsToRemove = new ArrayList<>();
        player.m_21220_().forEach(effect -> {
            if (isCurseEffect(effect)) {
                effectsToRemove.add(effect.m_19544_());
            }
        });
        effectsToRemove.forEach(player::m_21195_);
    }

    /**
     * Gets the list of active curse effects for a player
     */
    public static List<String> getCurseEffectNames(ServerPlayer player) {
        List<String> curseEffects = new ArrayList<>();
        player.m_21220_().forEach(effect -> {
            if (isCurseEffect(effect)) {
                String effectName = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()).toString();
                // Level is shown from 1, so amplifier 0 reads as 1 and amplifier 1 as 2.
                curseEffects.add(effectName + " " + (effect.m_19564_() + 1));
            }
        });
        return curseEffects;
    }
}
