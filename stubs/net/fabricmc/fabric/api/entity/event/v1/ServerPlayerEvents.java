// Stand-in for Fabric API's ServerPlayerEvents; not the library.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

public final class ServerPlayerEvents {
    private ServerPlayerEvents() {}

    /** Fired when a player is copied into a new entity (respawn); alive is false after a death. */
    public static final Event<CopyFrom> COPY_FROM = EventFactory.createArrayBacked(CopyFrom.class,
            listeners -> (oldPlayer, newPlayer, alive) -> { for (CopyFrom l : listeners) l.copyFromPlayer(oldPlayer, newPlayer, alive); });

    @FunctionalInterface
    public interface CopyFrom {
        void copyFromPlayer(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
