// Stand-in for Architectury's LifecycleEvent; not the library.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    /** Fired once the server has started, on each start. */
    Event<ServerState> SERVER_STARTED = EventFactory.of(listeners -> server -> listeners.forEach(l -> l.stateChanged(server)));

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
