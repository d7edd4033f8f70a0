// Stand-in for Forge (the host): the mod being loaded, and the configs it registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static ModLoadingContext active;
    public final List<ModConfig> configs = new ArrayList<>();
    private final String modId;

    /** The new context is the active one until the next mod loads. */
    protected ModLoadingContext(String modId) {
        this.modId = modId;
        active = this;
    }

    public static ModLoadingContext get() {
        return active;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
