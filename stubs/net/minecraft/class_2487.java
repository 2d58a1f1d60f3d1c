// Stand-in for Minecraft's NbtCompound (intermediary class_2487); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public class_2487 method_10707() {
        return method_10553();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().getType());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        if (e == null) return false;
        return e.getType() == type || (type == 99 && e instanceof class_2514);
    }

    public boolean method_25928(String key) {
        return entries.get(key) instanceof class_2495 a && a.getIntArray().length == 4;
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    /**
     * A null value throws NullPointerException here, where the game throws
     * IllegalArgumentException; a null key also throws here.
     */
    public class_2520 method_10566(String key, class_2520 value) {
        return entries.put(Objects.requireNonNull(key), Objects.requireNonNull(value));
    }

    public class_2520 method_10551(String key) {
        return entries.remove(key);
    }

    public void method_10556(String key, boolean value) {
        method_10566(key, class_2481.of(value));
    }

    public void method_10569(String key, int value) {
        method_10566(key, class_2497.of(value));
    }

    public void method_10548(String key, float value) {
        method_10566(key, class_2494.of(value));
    }

    public void method_10549(String key, double value) {
        method_10566(key, class_2489.of(value));
    }

    public void method_10582(String key, String value) {
        method_10566(key, class_2519.of(value));
    }

    public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        method_10566(key, class_2495.of(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof class_2514 n && n.byteValue() != 0;
    }

    public int method_10550(String key) {
        return entries.get(key) instanceof class_2514 n ? n.intValue() : 0;
    }

    public float method_10583(String key) {
        return entries.get(key) instanceof class_2514 n ? (float) n.doubleValue() : 0f;
    }

    public double method_10574(String key) {
        return entries.get(key) instanceof class_2514 n ? n.doubleValue() : 0d;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.asString() : "";
    }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int elementType) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == elementType)) {
            return list;
        }
        return new class_2499();
    }

    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof class_2495 arr) || arr.getIntArray().length != 4) {
            throw new IllegalArgumentException("No UUID (int array of length 4) under key " + key);
        }
        int[] a = arr.getIntArray();
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && other.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(simpleKey(k) ? k : class_2519.quote(k)).append(':').append(v));
        return sb.append('}').toString();
    }

    /**
     * Accepts any Unicode letter or digit, so a key like é prints unquoted; the game leaves only
     * ASCII letters, digits and _ - . + unquoted.
     */
    private static boolean simpleKey(String k) {
        return !k.isEmpty() && k.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+');
    }
}
