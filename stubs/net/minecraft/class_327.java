// Stand-in for Minecraft's TextRenderer (intermediary class_327); not the game.
package net.minecraft;

public class class_327 {
    /** getWidth: a fixed 6 pixels per character. */
    public int method_1727(String text) {
        return text == null ? 0 : text.length() * 6;
    }
}
