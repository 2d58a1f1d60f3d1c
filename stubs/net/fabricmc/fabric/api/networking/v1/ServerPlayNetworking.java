// Stand-in for Fabric API's ServerPlayNetworking; not the library.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** Sends a payload of a registered server-to-client type through the player's connection. */
    public static void send(class_3222 player, class_8710 payload) {
        if (PayloadTypeRegistry.playS2C().codecFor(payload.method_56479()) == null) {
            throw new IllegalArgumentException("Payload type " + payload.method_56479() + " is not registered for play S2C");
        }
        player.field_13987.sendPacket(payload);
    }
}
