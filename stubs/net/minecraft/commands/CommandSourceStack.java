// Stand-in for Minecraft (the host): who runs a command; prints and keeps what it is sent.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public final List<String> messages = new ArrayList<>();
    private final String name;
    private final int permissionLevel;
    private final ServerLevel level;
    private final Entity entity;

    /** The entity is null for the console. */
    public CommandSourceStack(String name, int permissionLevel, ServerLevel level, Entity entity) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.level = level;
        this.entity = entity;
    }

    /** Has permission level. */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Entity m_81373_() {
        return entity;
    }

    /** Success message. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // broadcastToAdmins is ignored; the game also shows the message to other operators.
        send(message.get().toString());
    }

    /** Failure message. */
    public void m_81352_(Component message) {
        send("failure: " + message);
    }

    private void send(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }
}
