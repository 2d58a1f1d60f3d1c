// Stand-in for Minecraft's EntityAttributes (intermediary class_5134); not the game.
package net.minecraft;

public final class class_5134 {
    private class_5134() {}

    public static final class_6880<class_1320> field_23716 = class_6880.of(null,
            new class_1320("attribute.name.generic.max_health", 20.0, 1.0, 1024.0));
}
