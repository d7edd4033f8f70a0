// Stand-in for Minecraft (the host): makes command tree nodes.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;

public class Commands {
    /** A literal node. */
    public static ArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    /** An argument node. */
    public static ArgumentBuilder<CommandSourceStack> m_82129_(String name, IntegerArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }
}
