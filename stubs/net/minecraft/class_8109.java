// Stand-in for Minecraft's DamageSources (intermediary class_8109); not the game.
package net.minecraft;

public final class class_8109 {
    static final class_8109 INSTANCE = new class_8109();

    public class_1282 method_48830() {
        return new class_1282("generic", false);
    }

    public class_1282 genericKill() {
        return new class_1282("genericKill", true);
    }
}
