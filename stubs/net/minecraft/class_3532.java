// Stand-in for Minecraft's MathHelper (intermediary class_3532); not the game.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    public static int method_15375(float value) {
        return (int) Math.floor(value);
    }
}
