// Stand-in for Minecraft (the host): anything in the world that may run a command.
package net.minecraft.world.entity;

public abstract class Entity {
}
