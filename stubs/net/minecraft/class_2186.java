// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186): the players argument; not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

public final class class_2186 implements ArgumentType<class_2300> {
    private static final SimpleCommandExceptionType PLAYER_NOT_FOUND = new SimpleCommandExceptionType(
            new LiteralMessage(class_2561.method_43471("argument.entity.notfound.player").getString()));
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        // Accepts only a bare @a, @p, @r or @s, or a name of 1 to 16 letters, digits or
        // underscores; the game also takes UUIDs and bracketed selector options.
        if (token.isEmpty() || !(token.matches("@[aprs]") || token.matches("[A-Za-z0-9_]{1,16}"))) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        return new class_2300(token);
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).players(context.getSource());
        if (players.isEmpty()) throw PLAYER_NOT_FOUND.create();
        return players;
    }
}
