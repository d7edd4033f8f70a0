// Stand-in for Minecraft (the host): what the server sends a client.
package net.minecraft.network.protocol;

public interface Packet {
}
