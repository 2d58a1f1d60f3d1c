/*
 * Carries one double heart count to the client. encode writes it and decode reads it back in the
 * same order, and handle stores it in ClientData.
 */
package dev.callazo.extrahearts.networking;

import dev.callazo.extrahearts.ClientData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncExtraHeartCountPacket(double count) {

    public static void encode(SyncExtraHeartCountPacket pkt, FriendlyByteBuf buffer) {
        buffer.writeDouble(pkt.count);
    }

    public static SyncExtraHeartCountPacket decode(FriendlyByteBuf buffer) {
        return new SyncExtraHeartCountPacket(buffer.readDouble());
    }

    public static void handle(SyncExtraHeartCountPacket pkt, Supplier<NetworkEvent.Context> contextSupplier) {
        // enqueueWork defers the ClientData write to the main thread, while setPacketHandled below
        // runs at once, before that queued work.
        contextSupplier.get().enqueueWork(() -> {
            ClientData.setHeartsConsumed(pkt.count());
        });
        contextSupplier.get().setPacketHandled(true);
    }
}
