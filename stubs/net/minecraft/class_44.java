// Stand-in for Minecraft's ConstantLootNumberProvider (intermediary class_44); not the game.
package net.minecraft;

public final class class_44 implements class_5658 {
    private final float value;

    private class_44(float value) {
        this.value = value;
    }

    public static class_44 method_32448(float value) {
        return new class_44(value);
    }

    @Override
    public float method_32454(class_47 context) {
        return value;
    }
}
