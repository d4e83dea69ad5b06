// Stand-in for Brigadier (com.mojang.brigadier.builder): a node matched by its name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    public LiteralArgumentBuilder(String name) {
        this.name = name;
    }

    @Override
    protected boolean accepts(String word, CommandContext<S> context) {
        return name.equals(word);
    }
}
