// Stand-in for Minecraft's PlayerManager (intermediary class_3324); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.name().equalsIgnoreCase(name)) return p;
        return null;
    }
}
