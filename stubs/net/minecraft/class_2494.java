// Stand-in for Minecraft's NbtFloat (intermediary class_2494); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2494 extends class_2514 {
    private final float value;

    private class_2494(float value) {
        this.value = value;
    }

    public static class_2494 of(float value) {
        return new class_2494(value);
    }

    public float floatValue() {
        return value;
    }

    /**
     * Casts truncate toward zero, so -1.5f gives -1 here; the game floors it to -2.
     */
    @Override public int intValue() { return (int) value; }
    @Override public long longValue() { return (long) value; }
    @Override public double doubleValue() { return value; }
    @Override public byte byteValue() { return (byte) value; }
    @Override public byte getType() { return 5; }
    @Override public class_2494 method_10707() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2494 other && Float.compare(other.value, value) == 0; }
    @Override public int hashCode() { return Float.hashCode(value); }
    @Override public String toString() { return value + "f"; }
}
