// Stand-in for Minecraft's Formatting (intermediary class_124); not the game.
package net.minecraft;

public enum class_124 {
    field_1060, // GREEN
    field_1061, // RED
    field_1064, // DARK_PURPLE
    field_1065, // GOLD
    field_1080, // GRAY
    field_1068, // WHITE
    field_1054, // YELLOW
    field_1056, // ITALIC
    field_1070  // RESET
}
