/*
 * Registers the shared /extrahearts command tree and gives it a sender that delivers payloads to a
 * player through this platform's networking.
 */
package dev.callazo.extrahearts.neoforge;

import com.mojang.brigadier.CommandDispatcher;

import dev.callazo.extrahearts.command.CommonCommands;
import dev.callazo.extrahearts.neoforge.network.ModMessages;

import net.minecraft.commands.CommandSourceStack;

public final class Command {
    private Command() {}

    /**
     * Called with the server's dispatcher each time RegisterCommandsEvent fires.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Use the shared registration, wiring sendPayload to NeoForge networking.
        CommonCommands.register(dispatcher, (player, payload) -> ModMessages.sendToPlayer(payload, player));
    }
}
