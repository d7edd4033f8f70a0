// Stand-in for Brigadier (part of the host): holds the command tree and runs typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    /**
     * Brigadier merges a command registered under a taken name into the old node; this stub drops
     * the old node.
     */
    public void register(ArgumentBuilder<S> command) {
        // A command registered again replaces the earlier one of that name.
        root.children.removeIf(child -> child.name.equals(command.name));
        root.then(command);
    }

    /** Walks the tree word by word; nodes whose requirement the source fails are not there for it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        String read = "";
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S> next = null;
            CommandSyntaxException error = null;
            // Brigadier keeps the best parse of all usable branches; this stub takes the first
            // child accepting the word.
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source)) {
                    continue;
                }
                if (child.type == null && child.name.equals(word)) {
                    next = child;
                } else if (child.type != null) {
                    try {
                        arguments.put(child.name, child.type.parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
                if (next != null) {
                    break;
                }
            }
            if (next == null) {
                String at = (read + " " + word).trim() + "<--[HERE]";
                if (error != null) {
                    throw new CommandSyntaxException(error.getMessage() + ": " + at);
                }
                throw new CommandSyntaxException((node == root ? "Unknown command: " : "Incorrect argument for command: ") + at);
            }
            node = next;
            read += (read.isEmpty() ? "" : " ") + word;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + read + "<--[HERE]");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
