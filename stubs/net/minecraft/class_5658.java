// Stand-in for Minecraft's LootNumberProvider (intermediary class_5658); not the game.
package net.minecraft;

public interface class_5658 {
    float method_32454(class_47 context);

    /** nextInt: the rounded float, as the game does; uniform providers draw an integer directly. */
    default int method_366(class_47 context) {
        return Math.round(method_32454(context));
    }
}
