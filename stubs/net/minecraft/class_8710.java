// Stand-in for Minecraft's CustomPayload (intermediary class_8710); not the game.
package net.minecraft;

import java.util.Objects;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) {
            this.id = Objects.requireNonNull(id);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_9154<?> other && other.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return "CustomPayload.Id[" + id + "]";
        }
    }

    record class_9155<B, T extends class_8710>(class_9154<T> id, class_9139<B, T> codec) {
    }
}
