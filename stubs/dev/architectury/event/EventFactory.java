// Stand-in for Architectury's EventFactory; not the library.
package dev.architectury.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {}

    /** An event whose invoker calls every listener registered so far, through the given combiner. */
    public static <T> Event<T> of(Function<List<T>, T> combiner) {
        List<T> listeners = new ArrayList<>();
        T invoker = combiner.apply(listeners);
        return new Event<>() {
            public T invoker() { return invoker; }
            public void register(T listener) { listeners.add(listener); }
        };
    }
}
