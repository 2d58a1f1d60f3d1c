package dev.callazo.extrahearts.fabric;

import com.mojang.brigadier.CommandDispatcher;

import dev.callazo.extrahearts.command.CommonCommands;
import dev.callazo.extrahearts.fabric.network.FabricMessages;

import net.minecraft.class_2168;

/**
 * Fabric command registration that delegates to CommonCommands.
 * Thin wrapper that connects CommonCommands with Fabric networking.
 */
public final class Command {
    private Command() {}

    /**
     * Register all commands using CommonCommands and Fabric networking.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Common command code gets the Fabric send function here instead of calling Fabric
        // networking itself.
        CommonCommands.register(dispatcher, FabricMessages::sendToPlayer);
    }
}
