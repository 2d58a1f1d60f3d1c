/*
 * Sends the full set of perk keys a player owns to the client, registered under
 * extrahearts:sync_perks. Its hand-written STREAM_CODEC writes a count followed by that many
 * strings. On receipt, handleOnClient replaces the client's owned perks with the set and clears
 * session warnings.
 */
package dev.callazo.extrahearts.network;

import dev.callazo.extrahearts.data.ClientState;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SyncPerksPayload(Set<String> perkKeys) implements class_8710 {
    public static final class_8710.class_9154<SyncPerksPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("extrahearts", "sync_perks"));
    public static final class_9139<class_9129, SyncPerksPayload> STREAM_CODEC = new class_9139<class_9129, SyncPerksPayload>() {
        @NotNull
        public SyncPerksPayload decode(class_9129 buf) {
            int size = buf.method_10816();
            final int max = 256;
            // A count below 0 or above 256 is treated as 0, so such a message decodes to an empty
            // set and no key strings are read.
            if (size < 0 || size > max) {
                size = 0;
            }
            Set<String> keys = new HashSet<>(size);
            for (int i = 0; i < size; i++) {
                // Each key is read with 32767 passed as the limit to method_10800. Duplicate keys
                // collapse into a single HashSet entry.
                keys.add(buf.method_10800(32767));
            }
            return new SyncPerksPayload(keys);
        }

        public void encode(class_9129 buf, SyncPerksPayload payload) {
            // Writes the size first and then each key in the set's iteration order, matching what
            // decode reads. A set of more than 256 keys decodes as empty on the other side.
            buf.method_10804(payload.perkKeys().size());
            for (String key : payload.perkKeys()) {
                buf.method_10814(key);
            }
        }
    };

    @NotNull
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handleOnClient(SyncPerksPayload payload) {
        // The stored perks are replaced before session warnings are cleared, and the count and
        // keys are then logged.
        ClientState.setOwnedPerks(payload.perkKeys());
        ClientState.clearSessionWarnings();
        LogHandler.info("Client received SyncPerksPayload: perks=" + payload.perkKeys().size() + " " + payload.perkKeys());
    }
}
