// Stand-in for Minecraft's World (intermediary class_1937); not the game.
package net.minecraft;

public class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(
            class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));

    public final boolean field_9236;

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }
}
