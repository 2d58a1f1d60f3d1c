// Stand-in for Minecraft's Enchantment (intermediary class_1887): only Luck of the Sea; not the game.
package net.minecraft;

public final class class_1887 {
    public static final class_1887 field_9114 = class_7923.ENCHANTMENT.register(
            class_2960.method_60655("minecraft", "luck_of_the_sea"), new class_1887());


    static void bootstrap() {
    }
}
