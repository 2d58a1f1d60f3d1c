// Stand-in for Minecraft's LootPool (intermediary class_55); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class class_55 {
    private final List<class_79> entries;

    private class_55(List<class_79> entries) {
        this.entries = List.copyOf(entries);
    }

    public static class_56 method_347() {
        return new class_56();
    }

    /** One roll: picks one of the entries whose conditions pass (all weights are 1) and generates it. */
    public void addDrops(class_47 context, Consumer<class_1799> out) {
        List<class_79> choices = new ArrayList<>();
        for (class_79 entry : entries) {
            if (entry.test(context)) choices.add(entry);
        }
        if (choices.isEmpty()) return;
        class_79 chosen = choices.size() == 1 ? choices.get(0) : choices.get(context.random().nextInt(choices.size()));
        chosen.generate(context, out);
    }

    /** LootPool.Builder. */
    public static final class class_56 {
        private final List<class_79> entries = new ArrayList<>();

        private class_56() {}

        public class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.method_419());
            return this;
        }

        public class_55 method_355() {
            return new class_55(entries);
        }
    }
}
