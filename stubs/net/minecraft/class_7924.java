// Stand-in for Minecraft's RegistryKeys (intermediary class_7924); not the game.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
    public static final class_5321<class_2378<class_1761>> field_44688 = key("item_group");
    public static final class_5321<class_2378<class_1887>> field_41265 = key("enchantment");
    public static final class_5321<class_2378<class_1291>> STATUS_EFFECT = key("mob_effect");
    public static final class_5321<class_2378<class_1299<?>>> ENTITY_TYPE = key("entity_type");

    private static <T> class_5321<class_2378<T>> key(String path) {
        return class_5321.ofRegistry(class_2960.method_60655("minecraft", path));
    }
}
