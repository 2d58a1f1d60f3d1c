// Stand-in for Minecraft's ItemGroup (intermediary class_1761); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entryCollector;

    private class_1761(class_7913 builder) {
        this.displayName = builder.displayName;
        this.icon = builder.icon;
        this.entryCollector = builder.entryCollector;
    }

    public static class_7913 method_47307(class_7915 row, int column) {
        // The row and column are ignored here; the game's builder keeps them as the tab's
        // position.
        return new class_7913();
    }

    public class_2561 method_7737() {
        return displayName;
    }

    public class_1799 method_7747() {
        // Calls the supplier on every request, where the game keeps the first result.
        return icon.get();
    }

    /** The stacks the tab shows, collected anew as when the creative screen opens. */
    public List<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        entryCollector.accept(new class_8128(), item -> stacks.add(new class_1799(item)));
        return stacks;
    }

    /** ItemGroup.Builder. */
    public static final class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> {};

        public class_7913 method_47321(class_2561 displayName) {
            this.displayName = displayName;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entryCollector) {
            this.entryCollector = entryCollector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(this);
        }
    }

    /** ItemGroup.EntryCollector. */
    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    /** ItemGroup.DisplayContext. */
    public static final class class_8128 {
    }

    /** ItemGroup.Entries. */
    @FunctionalInterface
    public interface class_7704 {
        void method_45421(class_1792 item);
    }

    /** ItemGroup.Row. */
    public enum class_7915 {
        field_41049, // TOP
        field_41050  // BOTTOM
    }
}
