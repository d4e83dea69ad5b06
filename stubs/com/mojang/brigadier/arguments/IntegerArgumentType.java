// Stand-in for Brigadier (com.mojang.brigadier.arguments): an integer within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE);
    }

    public static IntegerArgumentType integer(int min) {
        return integer(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        // An unknown name fails here when null is unboxed, whereas Brigadier throws
        // IllegalArgumentException for a missing argument.
        return (Integer) context.arguments.get(name);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Ожидалось целое число: " + word);
        }
        if (value < min) {
            throw new CommandSyntaxException("Число должно быть не меньше " + min + ", найдено " + value);
        }
        if (value > max) {
            throw new CommandSyntaxException("Число должно быть не больше " + max + ", найдено " + value);
        }
        return value;
    }
}
