// Stand-in for Minecraft and Forge (the host): an effect held at a level for a time; milk cures it
// unless its curative items are cleared.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;
    /**
     * Curative items are item ids as strings here, where Forge keeps item stacks, a milk bucket by
     * default.
     */
    private final List<String> curativeItems = new ArrayList<>(List.of("minecraft:milk_bucket"));

    /**
     * The hidden effect and factor data are ignored here, unlike Minecraft, which keeps them in
     * the instance.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
            boolean showIcon, MobEffectInstance hiddenEffect, Optional<?> factorData) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect m_19544_() {
        return effect;
    }

    public int m_19564_() {
        return amplifier;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getCurativeItems() {
        return curativeItems;
    }

    /** Saves into the tag. */
    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("Id", ForgeRegistries.MOB_EFFECTS.getKey(effect).toString());
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        return tag;
    }

    /** Loads from a tag; null when the tag names no registered effect. */
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(tag.m_128461_("Id")));
        return effect == null ? null : new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"), null, Optional.empty());
    }
}
