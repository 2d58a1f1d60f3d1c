// Stand-in for Minecraft's NbtIntArray (intermediary class_2495); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class class_2495 implements class_2520 {
    private final int[] value;

    private class_2495(int[] value) {
        this.value = value;
    }

    public static class_2495 of(int[] value) {
        // Copies the array; the game keeps the given array, so its later changes show in the tag.
        return new class_2495(value.clone());
    }

    public int[] getIntArray() {
        return value;
    }

    @Override public byte getType() { return 11; }
    @Override public class_2495 method_10707() { return new class_2495(value.clone()); }
    @Override public boolean equals(Object o) { return o instanceof class_2495 other && Arrays.equals(other.value, value); }
    @Override public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < value.length; i++) sb.append(i == 0 ? "" : ",").append(value[i]);
        return sb.append(']').toString();
    }
}
