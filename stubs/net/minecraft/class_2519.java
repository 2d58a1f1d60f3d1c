// Stand-in for Minecraft's NbtString (intermediary class_2519); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = Objects.requireNonNull(value);
    }

    public static class_2519 of(String value) {
        return new class_2519(value);
    }

    public String asString() {
        return value;
    }

    @Override public byte getType() { return 8; }
    @Override public class_2519 method_10707() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }
    @Override public boolean equals(Object o) { return o instanceof class_2519 other && other.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() {
        return quote(value);
    }

    static String quote(String s) {
        // Always double-quotes; the game single-quotes text whose first quote mark is a double
        // one.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
