// Stand-in for Minecraft's UseAction (intermediary class_1839); not the game.
package net.minecraft;

public enum class_1839 {
    field_8952, // NONE
    field_8950, // EAT
    field_8946  // DRINK
}
