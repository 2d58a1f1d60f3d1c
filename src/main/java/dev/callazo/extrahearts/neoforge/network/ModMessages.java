package dev.callazo.extrahearts.neoforge.network;

import dev.callazo.extrahearts.network.SyncExtraHeartCountPayload;
import dev.callazo.extrahearts.network.SyncPerksPayload;
import dev.callazo.extrahearts.network.SyncPermaDeathPayload;
import dev.callazo.extrahearts.util.LogHandler;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge custom payload registration for the server-to-client sync payloads:
 *  - SyncPermaDeathPayload
 *  - SyncExtraHeartCountPayload
 *  - SyncPerksPayload
 */
public final class ModMessages {
    /**
     * Both sides must register the same version string; when they differ, NeoForge rejects the
     * connection during negotiation.
     */
    private static final String NETWORK_VERSION = "1"; // bump if payload format changes

    private ModMessages() {}

    /** Registers the payload handler listener on the given mod event bus. */
    public static void register(IEventBus modEventBus) {
		// Call this while the mod event bus is being set up; a listener added after
		// RegisterPayloadHandlersEvent has fired registers nothing.
		modEventBus.addListener(ModMessages::onRegisterPayloadHandlers);
		LogHandler.debug("ModMessages: registering payloads modId=%s v%s".formatted("extrahearts", NETWORK_VERSION));
	}

    private static void onRegisterPayloadHandlers(final RegisterPayloadHandlersEvent event) {
        // All three payloads share this registrar, so they share one version.
        final PayloadRegistrar r = event.registrar("extrahearts").versioned(NETWORK_VERSION);

        // Server -> Client: permadeath flag
        r.playToClient(
                SyncPermaDeathPayload.TYPE,
                SyncPermaDeathPayload.STREAM_CODEC,
                (payload, ctx) -> runClient(ctx, () -> SyncPermaDeathPayload.handleOnClient(payload))
        );

        // Server -> Client: extra heart count
        r.playToClient(
                SyncExtraHeartCountPayload.TYPE,
                SyncExtraHeartCountPayload.STREAM_CODEC,
                (payload, ctx) -> runClient(ctx, () -> SyncExtraHeartCountPayload.handleOnClient(payload))
        );

        // Server -> Client: perks state
        r.playToClient(
                SyncPerksPayload.TYPE,
                SyncPerksPayload.STREAM_CODEC,
                (payload, ctx) -> runClient(ctx, () -> SyncPerksPayload.handleOnClient(payload))
        );
		LogHandler.debug("ModMessages: payloads registered");
    }

    /**
     * enqueueWork hands the handler to the receiving side's main thread, where client state may be
     * touched.
     */
    private static void runClient(final IPayloadContext ctx, final Runnable work) {
        // Queue the work on the context's main thread
        ctx.enqueueWork(work);
    }

    /** Sends a payload to a single player. */
    public static void sendToPlayer(final CustomPacketPayload payload,
                                    final ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
