// Stand-in for Forge (the host): the registries the mod reads; the game's own effects, beneficial or
// not.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;

public class ForgeRegistries {
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();

    static {
        // Only these effects exist here; Forge's registry also holds effects that mods add.
        for (String id : ("speed haste strength instant_health jump_boost regeneration resistance fire_resistance"
                + " water_breathing invisibility night_vision health_boost absorption saturation luck slow_falling"
                + " conduit_power dolphins_grace hero_of_the_village").split(" ")) {
            MOB_EFFECTS.register(id, new MobEffect(true));
        }
        for (String id : ("slowness mining_fatigue instant_damage nausea blindness hunger weakness poison wither"
                + " glowing levitation unluck bad_omen darkness").split(" ")) {
            MOB_EFFECTS.register(id, new MobEffect(false));
        }
    }
}
