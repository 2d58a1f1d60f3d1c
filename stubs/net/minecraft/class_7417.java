// Stand-in for Minecraft's TextContent (intermediary class_7417); not the game.
package net.minecraft;

public interface class_7417 {
    /** The content as English text. */
    String asString();
}
