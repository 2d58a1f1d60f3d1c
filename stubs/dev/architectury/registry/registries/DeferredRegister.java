// Stand-in for Architectury's DeferredRegister: entries are created and put in the game registry when
// register() is called; not the library.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public final class DeferredRegister<T> {
    private final String modId;
    private final class_2378<T> registry;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_2378<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        return new DeferredRegister<>(modId, class_7923.byKey(key));
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(class_2960.method_60655(modId, id), supplier);
        entries.add(entry);
        if (registered) entry.register(registry);
        return entry;
    }

    public void register() {
        // A second call returns at once in this stub, while Architectury's DeferredRegister throws
        // IllegalStateException when registered twice.
        if (registered) return;
        registered = true;
        for (Entry<? extends T> entry : entries) entry.register(registry);
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final class_2960 id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(class_2960 id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        @SuppressWarnings("unchecked")
        void register(class_2378<? super R> registry) {
            value = supplier.get();
            ((class_2378<Object>) registry).register(id, value);
        }

        public R get() {
            if (value == null) throw new NullPointerException("Registry Object not present: " + id);
            return value;
        }

        public class_2960 getId() {
            return id;
        }

        public boolean isPresent() {
            return value != null;
        }
    }
}
