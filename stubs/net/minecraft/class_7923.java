// Stand-in for Minecraft's Registries (intermediary class_7923); not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_7923 {
    private class_7923() {}

    private static final Map<class_5321<?>, class_2378<?>> ALL = new LinkedHashMap<>();

    public static final class_2378<class_1792> field_41178 = create(class_7924.field_41197, class_2960.method_60655("minecraft", "air"));
    public static final class_2378<class_1761> field_44687 = create(class_7924.field_44688, null);
    public static final class_2378<class_1291> STATUS_EFFECT = create(class_7924.STATUS_EFFECT, null);
    public static final class_2378<class_1299<?>> ENTITY_TYPE = create(class_7924.ENTITY_TYPE, null);
    /** A dynamic registry in the game; held here so the server's registry lookup can hand it out. */
    public static final class_2378<class_1887> ENCHANTMENT = create(class_7924.field_41265, null);

    static {
        class_1802.bootstrap();
        class_1294.bootstrap();
        class_1299.bootstrap();
        class_1887.bootstrap();
    }

    private static <T> class_2378<T> create(class_5321<class_2378<T>> key, class_2960 defaultId) {
        class_2378<T> registry = new class_2378<>(key, defaultId);
        ALL.put(key, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> class_2378<T> byKey(class_5321<? extends class_2378<? extends T>> key) {
        class_2378<T> registry = (class_2378<T>) ALL.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return registry;
    }

    /** The lookup the server hands to loot tables and saved data. */
    public static final class_7225.class_7874 LOOKUP = class_7923::byKey;
}
