// Stand-in for Minecraft (the host): a player's connection; prints and keeps the packets it sends.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet> sent = new ArrayList<>();
    private final String playerName;

    public ServerGamePacketListenerImpl(String playerName) {
        this.playerName = playerName;
    }

    /** Sends a packet to the client. */
    public void m_9829_(Packet packet) {
        sent.add(packet);
        System.out.println("[packet to " + playerName + "] " + packet);
    }
}
