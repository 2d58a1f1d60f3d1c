// Stand-in for Minecraft's LeafEntry (intermediary class_85); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_85 extends class_79 {
    private final List<class_117> functions;

    protected class_85(class_86<?> builder) {
        super(builder);
        this.functions = List.copyOf(builder.functions);
    }

    /** Makes the entry's stacks before the functions run. */
    protected abstract void generateLoot(Consumer<class_1799> out, class_47 context);

    @Override
    public final void generate(class_47 context, Consumer<class_1799> out) {
        generateLoot(stack -> {
            for (class_117 function : functions) stack = function.apply(stack, context);
            out.accept(stack);
        }, context);
    }

    /** LeafEntry.Builder. */
    public abstract static class class_86<T extends class_86<T>> extends class_79.class_80<T> {
        /**
         * Unlike the game's LeafEntry.Builder, no weight or quality is kept, so every entry counts
         * alike.
         */
        private final List<class_117> functions = new ArrayList<>();

        public T method_438(class_117.class_118 function) {
            functions.add(function.method_515());
            return getThisBuilder();
        }
    }
}
