package dev.callazo.extrahearts.networking;

import dev.callazo.extrahearts.ClientData;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C packet that sends the full set of active perk keys to the client.
 *
 * <p>The client stores the received keys in {@link ClientData#setOwnedPerks} and clears
 * its session warnings.
 */
public record SyncPerksPacket(Set<String> perkKeys) {

    /** Encodes the packet: writes the key count then each key as a UTF string. */
    public static void encode(SyncPerksPacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.perkKeys.size());
        for (String key : pkt.perkKeys) {
            buf.m_130070_(key);
        }
    }

    /** Decodes a {@code SyncPerksPacket} from the network buffer. */
    public static SyncPerksPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // Counts outside 0..256 become 0, giving an empty set instead of a huge allocation or long
        // loop; any key bytes that were sent are then left unread.
        if (size < 0 || size > 256) size = 0; // guard against corrupted/malicious packets
        Set<String> keys = new HashSet<>(size);
        for (int i = 0; i < size; i++) {
            // Each key is capped at 32767 characters, and duplicates collapse in the set, so it
            // can end up smaller than the sent count.
            keys.add(buf.m_130136_(32767));
        }
        return new SyncPerksPacket(keys);
    }

    /**
     * Client-side handler — stores the perk set and clears session warnings.
     * Runs on the main thread via {@code enqueueWork}.
     */
    public static void handle(SyncPerksPacket pkt, Supplier<NetworkEvent.Context> contextSupplier) {
        contextSupplier.get().enqueueWork(() -> {
            // The received set replaces the stored perks, and the warnings are cleared only after
            // that, both on the main thread.
            ClientData.setOwnedPerks(pkt.perkKeys());
            ClientData.clearSessionWarnings();
        });
        contextSupplier.get().setPacketHandled(true);
    }
}
