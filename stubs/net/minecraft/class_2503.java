// Stand-in for Minecraft's NbtLong (intermediary class_2503); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2503 extends class_2514 {
    private final long value;

    private class_2503(long value) {
        this.value = value;
    }

    public static class_2503 of(long value) {
        return new class_2503(value);
    }

    @Override public int intValue() { return (int) value; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public byte byteValue() { return (byte) value; }
    @Override public byte getType() { return 4; }
    @Override public class_2503 method_10707() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2503 other && other.value == value; }
    @Override public int hashCode() { return Long.hashCode(value); }
    @Override public String toString() { return value + "L"; }
}
