/*
 * Carries one boolean perma-death flag from server to client, written by encode and read back by
 * decode. handle forwards the flag to the client bootstrap inside the queued main-thread task.
 */
package dev.callazo.extrahearts.networking;

import dev.callazo.extrahearts.client.ClientBootstrap;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SyncPermaDeathPacket(boolean isDead) {

    public static void encode(SyncPermaDeathPacket pkt, FriendlyByteBuf buffer) {
        buffer.writeBoolean(pkt.isDead);
    }

    public static SyncPermaDeathPacket decode(FriendlyByteBuf buffer) {
        return new SyncPermaDeathPacket(buffer.readBoolean());
    }

    public static void handle(SyncPermaDeathPacket pkt, Supplier<NetworkEvent.Context> contextSupplier) {
        contextSupplier.get().enqueueWork(() -> {
            boolean dead = pkt.isDead();
            // The nested supplier defers any reference to ClientBootstrap until the client dist is
            // confirmed, so a server never resolves that class.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientBootstrap.handlePermaDeathSync(dead));
        });
        contextSupplier.get().setPacketHandled(true);
    }
}
