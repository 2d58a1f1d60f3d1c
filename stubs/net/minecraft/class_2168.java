// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168); not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public final class class_2168 {
    private static final SimpleCommandExceptionType REQUIRES_PLAYER = new SimpleCommandExceptionType(
            new LiteralMessage(class_2561.method_43471("permissions.requires.player").getString()));

    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    private final class_2165 output;

    public class_2168(MinecraftServer server, class_3222 player, int level, class_2165 output) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw REQUIRES_PLAYER.create();
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored, and the feedback always reaches the output; the game also
        // relays it to operators and honours the output's feedback settings.
        output.method_43496(feedback.get());
    }

    public void method_9213(class_2561 message) {
        output.method_43496(message);
    }
}
