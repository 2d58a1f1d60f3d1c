// Stand-in for Minecraft's NbtInt (intermediary class_2497); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2497 extends class_2514 {
    private final int value;

    private class_2497(int value) {
        this.value = value;
    }

    /**
     * Each call returns a new object here, while the game caches small values; compare with
     * equals.
     */
    public static class_2497 of(int value) {
        return new class_2497(value);
    }

    @Override public int intValue() { return value; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public byte byteValue() { return (byte) value; }
    @Override public byte getType() { return 3; }
    @Override public class_2497 method_10707() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2497 other && other.value == value; }
    @Override public int hashCode() { return Integer.hashCode(value); }
    @Override public String toString() { return String.valueOf(value); }
}
