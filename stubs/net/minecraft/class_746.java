// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the local client's view of its
// player, refreshed from the server's player before each use; not the game.
package net.minecraft;

import java.util.function.Consumer;

public class class_746 extends class_1657 {
    private final Consumer<class_746> respawnRequest;

    public class_746(class_1937 world, String name, java.util.UUID uuid, Consumer<class_746> respawnRequest) {
        super(world, name, uuid);
        this.respawnRequest = respawnRequest;
    }

    /** Sends the client status "perform respawn" to the server. */
    @Override
    public void method_7331() {
        respawnRequest.accept(this);
    }

    /** The state the server last sent: food level, game mode abilities, inventory. */
    public void syncFrom(class_3222 server) {
        hungerManager.method_7580(server.method_7344().method_7586());
        server.field_13974.method_14257().setAbilities(abilities);
        inventory.field_7545 = server.method_31548().field_7545;
        for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, server.method_31548().method_5438(i).method_7972());
        method_6033(server.method_6032());
    }
}
