// Stand-in for Minecraft's DataFixTypes (intermediary class_4284); not the game. No data fixing is done.
package net.minecraft;

public enum class_4284 {
    field_24242 // SAVED_DATA_COMMAND_STORAGE
}
