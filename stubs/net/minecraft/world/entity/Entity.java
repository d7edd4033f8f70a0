// Stand-in for Minecraft (the host): anything in the world that may run a command.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();

    public UUID m_20148_() {
        return uuid;
    }
}
