// Stand-in for Forge (the host): posted at the start and the end of each tick.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;

public class TickEvent {
    public enum Phase {
        START, END
    }

    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class PlayerTickEvent extends TickEvent {
        public final ServerPlayer player;

        public PlayerTickEvent(Phase phase, ServerPlayer player) {
            super(phase);
            this.player = player;
        }
    }
}
