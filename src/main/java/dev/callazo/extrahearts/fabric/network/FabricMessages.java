/*
 * Wires three server-to-client sync payloads into Fabric networking. registerPayloadTypes
 * registers their types and codecs, registerClientReceivers routes each received payload to its
 * handleOnClient on the client thread, and sendToPlayer sends a payload to one server player.
 * Static flags make repeat registration calls return without registering again.
 */
package dev.callazo.extrahearts.fabric.network;

import dev.callazo.extrahearts.network.SyncExtraHeartCountPayload;
import dev.callazo.extrahearts.network.SyncPerksPayload;
import dev.callazo.extrahearts.network.SyncPermaDeathPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class FabricMessages {
    /**
     * Each flag is set before registering, so a second call returns at once instead of registering
     * the same type or receiver again.
     */
    private static boolean CLIENT_RECEIVERS_REGISTERED = false;
    private static boolean TYPES_REGISTERED = false;

    private FabricMessages() {}

    public static void registerPayloadTypes() {
        if (TYPES_REGISTERED) return;
        TYPES_REGISTERED = true;

        // Registered as play-phase server-to-client types with their stream codecs so these
        // payloads can be encoded and decoded.
        PayloadTypeRegistry.playS2C().register(SyncPermaDeathPayload.TYPE, SyncPermaDeathPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(SyncExtraHeartCountPayload.TYPE, SyncExtraHeartCountPayload.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(SyncPerksPayload.TYPE, SyncPerksPayload.STREAM_CODEC);
    }

    // Call ONLY on client
    public static void registerClientReceivers() {
        if (CLIENT_RECEIVERS_REGISTERED) return;
        CLIENT_RECEIVERS_REGISTERED = true;

        // Receivers run off the client's main thread, so execute hands the handling to the client
        // thread before touching client state.
        ClientPlayNetworking.registerGlobalReceiver(
                SyncPermaDeathPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> SyncPermaDeathPayload.handleOnClient(payload))
        );

        ClientPlayNetworking.registerGlobalReceiver(
                SyncExtraHeartCountPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> SyncExtraHeartCountPayload.handleOnClient(payload))
        );

        ClientPlayNetworking.registerGlobalReceiver(
                SyncPerksPayload.TYPE,
                (payload, ctx) -> ctx.client().execute(() -> SyncPerksPayload.handleOnClient(payload))
        );
    }

    /**
     * Forwards to Fabric's server send; the payload's type must already be registered above.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
