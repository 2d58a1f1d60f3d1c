// Stand-in for Minecraft's UniformLootNumberProvider (intermediary class_5662); not the game.
package net.minecraft;

public final class class_5662 implements class_5658 {
    private final float min;
    private final float max;

    private class_5662(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static class_5662 method_32462(float min, float max) {
        return new class_5662(min, max);
    }

    @Override
    public float method_32454(class_47 context) {
        return min >= max ? min : min + context.random().nextFloat() * (max - min);
    }

    /** An integer in [round(min), round(max)], each equally likely. */
    @Override
    public int method_366(class_47 context) {
        int lo = Math.round(min);
        int hi = Math.round(max);
        return lo + context.random().nextInt(hi - lo + 1);
    }
}
