// Stand-in for Minecraft's Registry (intermediary class_2378); not the game.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements class_7871<T> {
    private final class_5321<class_2378<T>> key;
    private final Map<class_2960, class_6880<T>> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final class_2960 defaultId;

    public class_2378(class_5321<class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public class_5321<class_2378<T>> getKey() {
        return key;
    }

    /**
     * Only the id is checked here, and registration never closes; the game also rejects a repeated
     * value and freezes its registries after startup. A repeated value here takes the newer id.
     */
    public <V extends T> V register(class_2960 id, V value) {
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.method_29177());
        entries.put(id, class_6880.of(class_5321.method_29179(key, id), value));
        ids.put(value, id);
        return value;
    }

    /** The value under id; for a defaulted registry (items) the default value when absent. */
    public T method_10223(class_2960 id) {
        class_6880<T> entry = id == null ? null : entries.get(id);
        if (entry == null) entry = defaultId == null ? null : entries.get(defaultId);
        return entry == null ? null : entry.comp_349();
    }

    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    public Set<class_2960> method_10235() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    public class_6880<T> entryOf(T value) {
        class_2960 id = ids.get(value);
        return id == null ? class_6880.of(null, value) : entries.get(id);
    }

    @Override
    public class_6880<T> method_46747(class_5321<T> key) {
        class_6880<T> entry = entries.get(key.method_29177());
        if (entry == null) throw new IllegalStateException("Missing element " + key);
        return entry;
    }
}
