// Stand-in for Minecraft's EntityType (intermediary class_1299): the few entity types the host spawns; not the game.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", 20.0, null);
    public static final class_1299<class_1309> field_6051 = register("zombie", 20.0, class_1309::new);
    public static final class_1299<class_1309> field_6145 = register("skeleton", 20.0, class_1309::new);
    public static final class_1299<class_1309> field_6116 = register("ender_dragon", 200.0, class_1309::new);
    public static final class_1299<class_1531> field_6131 = register("armor_stand", 20.0, class_1531::new);

    private final BiFunction<class_1299<T>, class_1937, T> factory;
    private final double maxHealth;

    private class_1299(double maxHealth, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.maxHealth = maxHealth;
        this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> register(String path, double maxHealth, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_7923.ENTITY_TYPE.register(class_2960.method_60655("minecraft", path), new class_1299<>(maxHealth, factory));
    }

    public T method_5883(class_1937 world) {
        // The player type has no factory, so this throws a NullPointerException for it, where
        // Minecraft returns null.
        return factory.apply(this, world);
    }

    public double defaultMaxHealth() {
        return maxHealth;
    }

    public String method_5882() {
        class_2960 id = class_7923.ENTITY_TYPE.method_10221(this);
        return "entity." + id.method_12836() + "." + id.method_12832();
    }

    @Override
    public String toString() {
        return "entity." + class_7923.ENTITY_TYPE.method_10221(this);
    }

    static void bootstrap() {
    }
}
