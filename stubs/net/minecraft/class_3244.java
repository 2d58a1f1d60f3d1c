// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the server's end of one
// player's connection; payloads go straight to the local client when this player is its player; not the game.
package net.minecraft;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.networking.v1.PacketSender;

public final class class_3244 implements class_5629, PacketSender {
    public class_3222 field_14140;
    private final Consumer<class_8710> client;

    public class_3244(class_3222 player, Consumer<class_8710> client) {
        this.field_14140 = player;
        this.client = client;
        player.field_13987 = this;
    }

    @Override
    public class_3222 method_32311() {
        return field_14140;
    }

    /** A payload for a player with no client is dropped. */
    @Override
    public void sendPacket(class_8710 payload) {
        if (client != null) client.accept(payload);
    }
}
