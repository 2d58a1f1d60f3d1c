/*
 * Sends one boolean from server to client saying whether extra heart items are enabled. encode and
 * decode write and read that single boolean in matching order. handle runs on the main thread: it
 * stores the flag in ClientData, logs the received value, then asks the client bootstrap to
 * refresh JEI visibility.
 */
package dev.callazo.extrahearts.networking;

import dev.callazo.extrahearts.ClientData;
import dev.callazo.extrahearts.LogHandler;
import dev.callazo.extrahearts.client.ClientBootstrap;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C packet synchronising whether extra heart items are enabled.
 */
public record SyncFeatureFlagsPacket(boolean extraHeartItemsEnabled) {

    public static void encode(SyncFeatureFlagsPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.extraHeartItemsEnabled);
    }

    public static SyncFeatureFlagsPacket decode(FriendlyByteBuf buf) {
        return new SyncFeatureFlagsPacket(buf.readBoolean());
    }

    public static void handle(SyncFeatureFlagsPacket pkt, Supplier<NetworkEvent.Context> contextSupplier) {
        contextSupplier.get().enqueueWork(() -> {
            ClientData.setExtraHeartItemsEnabled(pkt.extraHeartItemsEnabled());
            LogHandler.debug(
                    "SyncFeatureFlagsPacket received (client): extraHeartItemsEnabled="
                            + pkt.extraHeartItemsEnabled());
            // This runs only on the client dist and after the ClientData write. The supplier
            // wrapping the method reference keeps ClientBootstrap from being touched on any other
            // dist.
            DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT,
                    () -> ClientBootstrap::refreshJeiVisibility);
        });
        contextSupplier.get().setPacketHandled(true);
    }
}
