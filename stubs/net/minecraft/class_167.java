// Stand-in for Minecraft's AdvancementProgress (intermediary class_167): every criterion is required; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class class_167 {
    private final List<String> criteria;
    private final Set<String> obtained = new LinkedHashSet<>();

    public class_167(List<String> criteria) {
        this.criteria = criteria;
    }

    public boolean method_740() {
        return !criteria.isEmpty() && obtained.containsAll(criteria);
    }

    public Iterable<String> method_731() {
        List<String> left = new ArrayList<>(criteria);
        left.removeAll(obtained);
        return left;
    }

    public Iterable<String> method_734() {
        return new ArrayList<>(obtained);
    }

    public boolean method_743(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }
}
