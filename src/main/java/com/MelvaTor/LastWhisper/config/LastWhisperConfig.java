/*
 * Declares the mod's common config spec in a static block: two day counts under "Timing Settings"
 * and a validated list of effect ids under "Effect Settings". The static block must assign every
 * final value before SPEC is built. register hands SPEC to the mod loading context, so it has to
 * be called after class initialisation, which the mod constructor does.
 */
package com.MelvaTor.LastWhisper.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public class LastWhisperConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    /**
     * Both day values are bounded to at least 1, so a zero or negative entry in the file is
     * outside the range. Their defaults are 5 and 30.
     */
    public static final ForgeConfigSpec.IntValue daysForEffect;
    public static final ForgeConfigSpec.IntValue daysForHardcore;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> excludedEffects;

    static {
        BUILDER.comment("Last Whisper Configuration");
        
        // Each push opens a config section, and the pop after it closes that section. Without the
        // matching pop, later keys would nest under the wrong section.
        BUILDER.push("Timing Settings");
        daysForEffect = BUILDER
                .comment("Number of days between each negative effect application")
                .defineInRange("daysForEffect", 5, 1, Integer.MAX_VALUE);
        
        daysForHardcore = BUILDER
                .comment("Number of days until hardcore mode is enabled")
                .defineInRange("daysForHardcore", 30, 1, Integer.MAX_VALUE);
        BUILDER.pop();

        BUILDER.push("Effect Settings");
        // The list may be empty. Each entry must be a String naming an effect present in the
        // registry when validated, and the eight listed ids form the default.
        excludedEffects = BUILDER
                .comment("List of effects to exclude from random selection",
                        "Format: 'minecraft:effect_name' or 'modid:effect_name'",
                        "Example: minecraft:nausea")
                .defineListAllowEmpty(List.of("excludedEffects"),
                        () -> List.of(
                                "minecraft:blindness",      // Reduces ability to see and navigate
                                "minecraft:darkness",       // Significant vision reduction
                                "minecraft:hunger",         // Constant hunger drain
                                "minecraft:levitation",     // Uncontrolled movement
                                "minecraft:nausea",         // Distorts the player's visual perspective
                                "minecraft:poison",         // Periodic damage
                                "minecraft:wither",         // More severe periodic damage
                                "minecraft:instant_damage"  // Instant harmful effect
                        ),
                        entry -> entry instanceof String && isValidEffectId((String)entry));
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    /**
     * A string that cannot form a ResourceLocation throws, and the catch turns that into false,
     * the same as an id missing from the registry.
     */
    private static boolean isValidEffectId(String id) {
        try {
            ResourceLocation location = new ResourceLocation(id);
            return ForgeRegistries.MOB_EFFECTS.containsKey(location);
        } catch (Exception e) {
            return false;
        }
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
