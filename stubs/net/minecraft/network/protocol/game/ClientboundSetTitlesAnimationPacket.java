// Stand-in for Minecraft (the host): the title timing packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Compares by value as a record; the game's packet class does not.
 */
public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet {
}
