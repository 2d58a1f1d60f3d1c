// Stand-in for Minecraft's SetCountLootFunction (intermediary class_141); not the game.
package net.minecraft;

public final class class_141 implements class_117 {
    private final class_5658 count;

    private class_141(class_5658 count) {
        this.count = count;
    }

    public static class_117.class_118 method_621(class_5658 count) {
        return () -> new class_141(count);
    }

    @Override
    public class_1799 apply(class_1799 stack, class_47 context) {
        // Always replaces the count; the game's function can also add to it and carry conditions.
        stack.method_7939(count.method_366(context));
        return stack;
    }
}
