/*
 * Tells the client whether the player is permanently dead, as one boolean under
 * extrahearts:sync_permadeath, and refreshes an already open screen of type class_418 so it
 * reflects the new flag.
 */
package dev.callazo.extrahearts.network;

import dev.callazo.extrahearts.data.ClientState;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_418;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record SyncPermaDeathPayload(boolean isDead) implements class_8710 {
    public static final class_8710.class_9154<SyncPermaDeathPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("extrahearts", "sync_permadeath"));
    public static final class_9139<class_9129, SyncPermaDeathPayload> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48547, SyncPermaDeathPayload::isDead, SyncPermaDeathPayload::new
    );

    @NotNull
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    public static void handleOnClient(SyncPermaDeathPayload payload) {
        ClientState.setPermaDead(payload.isDead());

        // The flag is stored first so the refreshed screen sees it. The screen is touched only
        // when field_1755 currently holds a class_418, and method_25423 is called with that
        // screen's own field_22789 and field_22790.
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 instanceof class_418 screen) {
            screen.method_25423(mc, screen.field_22789, screen.field_22790);
        }
    }
}
