// Stand-in for Minecraft's NbtDouble (intermediary class_2489); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2489 extends class_2514 {
    private final double value;

    private class_2489(double value) {
        this.value = value;
    }

    public static class_2489 of(double value) {
        return new class_2489(value);
    }

    /**
     * These casts truncate toward zero, so -1.5 gives -1; the game floors, giving -2.
     */
    @Override public int intValue() { return (int) value; }
    @Override public long longValue() { return (long) value; }
    @Override public double doubleValue() { return value; }
    @Override public byte byteValue() { return (byte) value; }
    @Override public byte getType() { return 6; }
    @Override public class_2489 method_10707() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2489 other && Double.compare(other.value, value) == 0; }
    @Override public int hashCode() { return Double.hashCode(value); }
    @Override public String toString() { return value + "d"; }
}
