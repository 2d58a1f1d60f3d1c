// Stand-in for Minecraft's ServerWorld (intermediary class_3218); not the game.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, java.nio.file.Path dataDir) {
        super(false);
        this.persistentStateManager = new class_26(dataDir);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }
}
