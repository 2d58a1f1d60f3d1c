// Stand-in for Minecraft's Items (intermediary class_1802): the few vanilla items the jobs name; not the game.
package net.minecraft;

public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = register("air", new class_1792.class_1793());
    /**
     * No effects are attached here; the game's golden apple also gives regeneration and
     * absorption.
     */
    public static final class_1792 field_8463 = register("golden_apple", new class_1792.class_1793().method_7894(class_1814.field_8903)
            .method_19265(new class_4174.class_4175().method_19238(4).method_19237(1.2F).method_19240().method_19242()));
    public static final class_1792 field_8288 = register("totem_of_undying", new class_1792.class_1793().method_7894(class_1814.field_8907));
    public static final class_1792 field_8229 = register("bread", new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(5).method_19237(0.6F).method_19242()));
    public static final class_1792 field_8279 = register("apple", new class_1792.class_1793()
            .method_19265(new class_4174.class_4175().method_19238(4).method_19237(0.3F).method_19242()));
    public static final class_1792 field_20391 = register("stone", new class_1792.class_1793());
    /**
     * No durability or stack limit is set here, unlike the game's fishing rod and totem.
     */
    public static final class_1792 field_8378 = register("fishing_rod", new class_1792.class_1793());

    private static class_1792 register(String path, class_1792.class_1793 settings) {
        return class_7923.field_41178.register(class_2960.method_60655("minecraft", path), new class_1792(settings));
    }

    static void bootstrap() {
    }
}
