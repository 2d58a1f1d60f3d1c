// Stand-in for Minecraft's LootPoolEntry (intermediary class_79); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_79 {
    private final List<class_5341> conditions;

    protected class_79(class_80<?> builder) {
        this.conditions = List.copyOf(builder.conditions);
    }

    /** True when every condition of this entry passes; the pool only generates entries that pass. */
    protected final boolean test(class_47 context) {
        for (class_5341 condition : conditions) {
            if (!condition.test(context)) return false;
        }
        return true;
    }

    public abstract void generate(class_47 context, Consumer<class_1799> out);

    /** LootPoolEntry.Builder. */
    public abstract static class class_80<T extends class_80<T>> {
        private final List<class_5341> conditions = new ArrayList<>();

        public T method_421(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return getThisBuilder();
        }

        protected abstract T getThisBuilder();

        public abstract class_79 method_419();
    }
}
