// Stand-in for Minecraft's TableBonusLootCondition (intermediary class_182); not the game.
package net.minecraft;

public final class class_182 implements class_5341 {
    private final class_6880<class_1887> enchantment;
    private final float[] chances;

    private class_182(class_6880<class_1887> enchantment, float[] chances) {
        this.enchantment = enchantment;
        this.chances = chances;
    }

    public static class_5341.class_210 method_800(class_6880<class_1887> enchantment, float... chances) {
        return () -> new class_182(enchantment, chances);
    }

    @Override
    public boolean test(class_47 context) {
        int level = context.enchantmentLevel(enchantment);
        return context.random().nextFloat() < chances[Math.min(level, chances.length - 1)];
    }
}
