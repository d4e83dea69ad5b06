// Stand-in for Brigadier (com.mojang.brigadier.builder): a node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder itself serves as the tree node here; Brigadier's builders have build(), which makes
 * a separate CommandNode.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) {
        // Литералы в начале списка: они проверяются раньше аргументов
        if (child instanceof LiteralArgumentBuilder) {
            children.add(0, child);
        } else {
            children.add(child);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    public Command<S> getCommand() {
        return command;
    }

    /** The child that takes the word, or null. */
    public ArgumentBuilder<S, ?> child(String word, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child.accepts(word, context)) {
                return child;
            }
        }
        return null;
    }

    protected abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;
}
