// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots, 4 armor, 1 off hand; not the game.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 implements class_1263 {
    public static final int OFF_HAND_SLOT = 40;
    public int field_7545;
    private final class_1799[] slots = new class_1799[41];

    public class_1661() {
        method_5448();
    }

    @Override
    public int method_5439() {
        return slots.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {
        // An index outside 0 to 40 throws here; the game ignores it.
        slots[slot] = stack;
    }

    public class_1799 method_7391() {
        return slots[field_7545];
    }

    public void method_5448() {
        Arrays.fill(slots, class_1799.field_8037);
    }
}
