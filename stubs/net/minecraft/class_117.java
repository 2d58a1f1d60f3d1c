// Stand-in for Minecraft's LootFunction (intermediary class_117); not the game.
package net.minecraft;

public interface class_117 {
    class_1799 apply(class_1799 stack, class_47 context);

    /** LootFunction.Builder. */
    interface class_118 {
        class_117 method_515();
    }
}
