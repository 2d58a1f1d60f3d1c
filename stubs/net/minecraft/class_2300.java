// Stand-in for Minecraft's EntitySelector (intermediary class_2300): a player name, @s, @p, @a or @r; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public record class_2300(String selector) {
    public List<class_3222> players(class_2168 source) {
        List<class_3222> all = source.method_9211().method_3760().method_14571();
        class_3222 self = source.method_44023();
        return switch (selector) {
            case "@a" -> new ArrayList<>(all);
            case "@s" -> self == null ? List.of() : List.of(self);
            // Without a player source this gives the first listed player; the game picks the
            // nearest one.
            case "@p" -> self != null ? List.of(self) : all.isEmpty() ? List.of() : List.of(all.getFirst());
            case "@r" -> {
                List<class_3222> shuffled = new ArrayList<>(all);
                Collections.shuffle(shuffled);
                yield shuffled.isEmpty() ? List.of() : List.of(shuffled.getFirst());
            }
            default -> all.stream().filter(p -> p.name().equalsIgnoreCase(selector)).toList();
        };
    }
}
