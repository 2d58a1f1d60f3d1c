// Stand-in for Minecraft's MutableText (intermediary class_5250); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class class_5250 implements class_2561 {
    private final class_7417 content;
    private final Set<class_124> formatting = EnumSet.noneOf(class_124.class);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(class_7417 content) {
        this.content = content;
    }

    @Override
    public class_7417 method_10851() {
        return content;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Formattings pile up in a set, keeping two colors at once; the game folds each into the
        // Style, where a later color replaces the earlier one.
        this.formatting.add(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) method_27692(f);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public Set<class_124> formatting() {
        return formatting;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(content.asString());
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && t.content.equals(content) && t.formatting.equals(formatting) && t.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, formatting, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
