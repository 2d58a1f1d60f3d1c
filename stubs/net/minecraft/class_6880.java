// Stand-in for Minecraft's RegistryEntry (intermediary class_6880); not the game.
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    T comp_349();

    Optional<class_5321<T>> method_40230();

    /** A registry entry with a key (RegistryEntry.Reference), or a direct one when the key is null. */
    static <T> class_6880<T> of(class_5321<T> key, T value) {
        return new class_6880<>() {
            public T comp_349() { return value; }
            public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }
            public String toString() { return "Reference{" + key + "=" + value + "}"; }
        };
    }
}
