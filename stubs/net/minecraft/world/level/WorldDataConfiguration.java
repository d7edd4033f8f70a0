// Stand-in for Minecraft (the host): the world's data packs and features, carried along unchanged.
package net.minecraft.world.level;

public record WorldDataConfiguration() {
}
