// Stand-in for Minecraft's DrawContext (intermediary class_332); not the game.
package net.minecraft;

public final class class_332 {
    public class_332() {}
}
