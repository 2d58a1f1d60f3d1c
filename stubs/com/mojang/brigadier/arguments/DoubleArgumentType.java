// Stand-in for Brigadier's DoubleArgumentType; not the library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Brigadier, this class defines no equals, hashCode or toString. Its range errors are plain
 * exceptions that carry no built-in exception type.
 */
public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg() {
        return doubleArg(-Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(double min) {
        return doubleArg(min, Double.MAX_VALUE);
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double result = reader.readDouble();
        if (result < minimum) {
            throw outOfRange(reader, start, "less than " + minimum + ", found " + result);
        }
        if (result > maximum) {
            throw outOfRange(reader, start, "more than " + maximum + ", found " + result);
        }
        return result;
    }

    private static CommandSyntaxException outOfRange(StringReader reader, int start, String detail) {
        reader.setCursor(start);
        return new CommandSyntaxException(new LiteralMessage("Double must not be " + detail),
                reader.getString(), start);
    }
}
