// Stand-in for Minecraft's NbtByte (intermediary class_2481); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2481 extends class_2514 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    /**
     * Each call returns a new object here, while the game hands out cached instances; compare with
     * equals.
     */
    public static class_2481 of(byte value) {
        return new class_2481(value);
    }

    public static class_2481 of(boolean value) {
        return new class_2481((byte) (value ? 1 : 0));
    }

    @Override public int intValue() { return value; }
    @Override public long longValue() { return value; }
    @Override public double doubleValue() { return value; }
    @Override public byte byteValue() { return value; }
    @Override public byte getType() { return 1; }
    @Override public class_2481 method_10707() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2481 other && other.value == value; }
    @Override public int hashCode() { return Byte.hashCode(value); }
    @Override public String toString() { return value + "b"; }
}
