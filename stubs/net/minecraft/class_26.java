// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): saved data as gzipped NBT
// files in the world's data folder; not the game.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            Path file = directory.resolve(id + ".dat");
            try {
                state = Files.exists(file)
                        ? type.deserializer().apply(class_2507.readCompressed(file).method_10562("data"), class_7923.LOOKUP)
                        : type.constructor().get();
            } catch (IOException e) {
                // The game logs a load failure and goes on with a new state; here it throws.
                throw new UncheckedIOException("Could not load saved data " + id, e);
            }
            loaded.put(id, state);
        }
        return (T) state;
    }

    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.method_79()) return;
            class_2487 root = new class_2487();
            root.method_10566("data", state.method_75(new class_2487(), class_7923.LOOKUP));
            // Fixed value; the game writes its own current data version.
            root.method_10569("DataVersion", 3955);
            try {
                class_2507.writeCompressed(root, directory.resolve(id + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException("Could not save saved data " + id, e);
            }
            state.method_78(false);
        });
    }
}
