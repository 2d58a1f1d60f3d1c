package dev.callazo.extrahearts.network;

import net.minecraft.class_3222;

/**
 * Platform-agnostic contract for sending ExtraHearts packet payloads to clients.
 */
public interface ExtraHeartsNetwork {
    /**
     * Sends a payload to a single player.
     */
    void sendToPlayer(class_3222 player, Object payload);
}
