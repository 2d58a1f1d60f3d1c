/*
 * Carries one int, the number of hearts consumed, to the client. TYPE registers it under
 * extrahearts:sync_extra_heart_count, and STREAM_CODEC writes the count field and rebuilds the
 * record through its constructor.
 */
package dev.callazo.extrahearts.network;

import dev.callazo.extrahearts.data.ClientState;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SyncExtraHeartCountPayload(int count) implements class_8710 {
    public static final class_8710.class_9154<SyncExtraHeartCountPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("extrahearts", "sync_extra_heart_count"));
    public static final class_9139<class_9129, SyncExtraHeartCountPayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, SyncExtraHeartCountPayload::count, SyncExtraHeartCountPayload::new
    );

    @NotNull
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handleOnClient(SyncExtraHeartCountPayload payload) {
        // Overwrites the client-side value with the received count as is, with no range check, so
        // zero or a negative number is stored unchanged.
        ClientState.setHeartsConsumed(payload.count());
    }
}
