// Stand-in for Minecraft's TranslatableTextContent (intermediary class_2588); not the game.
package net.minecraft;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class class_2588 implements class_7417 {
    /**
     * %d is filled here; the game accepts only %s and %%, and on %d or an index past the arguments
     * shows the format text unfilled.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");

    private final String key;
    private final Object[] args;

    public class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() {
        return key;
    }

    /** Looks the key up in the language and fills %s, %d and %1$s with the arguments. */
    @Override
    public String asString() {
        String format = class_2477.method_10517().method_4679(key);
        Matcher m = ARG.matcher(format);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) {
                rep = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = i < args.length ? args[i] : "";
                rep = arg instanceof class_2561 t ? t.getString() : String.valueOf(arg);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2588 t && t.key.equals(key) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return key.hashCode() * 31 + Arrays.hashCode(args);
    }
}
