// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the effects the mod and the totem use; not the game.
package net.minecraft;

public final class class_1294 {
    private class_1294() {}

    public static final class_6880<class_1291> field_5904 = register("speed");
    public static final class_6880<class_1291> field_5917 = register("haste");
    public static final class_6880<class_1291> field_5924 = register("regeneration");
    public static final class_6880<class_1291> field_5918 = register("fire_resistance");
    public static final class_6880<class_1291> field_5923 = register("water_breathing");
    public static final class_6880<class_1291> field_5925 = register("night_vision");
    public static final class_6880<class_1291> field_5898 = register("absorption");

    private static class_6880<class_1291> register(String path) {
        return class_7923.STATUS_EFFECT.entryOf(class_7923.STATUS_EFFECT.register(
                class_2960.method_60655("minecraft", path), new class_1291("effect.minecraft." + path)));
    }

    static void bootstrap() {
    }
}
