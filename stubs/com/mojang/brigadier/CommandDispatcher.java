// Stand-in for Brigadier (com.mojang.brigadier): a small working replacement of the dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    /**
     * Returns nothing in this stub, unlike Brigadier, where register builds the node and returns a
     * LiteralCommandNode.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Walks the words down the tree and runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        String[] words = input.trim().split(" +");
        for (int i = 0; i < words.length; i++) {
            node = node.child(words[i], context);
            if (node == null) {
                throw new CommandSyntaxException((i == 0 ? "Неизвестная команда: " : "Неверный аргумент: ") + words[i]);
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Неполная команда: " + input);
        }
        return node.getCommand().run(context);
    }
}
