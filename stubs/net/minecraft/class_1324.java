// Stand-in for Minecraft's EntityAttributeInstance (intermediary class_1324); not the game.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1324 {
    private final class_1320 attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_1320 attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double method_6201() {
        return baseValue;
    }

    /**
     * Only stores the value; the game's setter also runs the instance's update callback when the
     * base value changes.
     */
    public void method_6192(double baseValue) {
        this.baseValue = baseValue;
    }

    public void method_26837(class_1322 modifier) {
        if (modifiers.containsKey(modifier.comp_2447())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(modifier.comp_2447(), modifier);
    }

    public boolean method_6200(class_2960 id) {
        return modifiers.remove(id) != null;
    }

    public Collection<class_1322> method_6195() {
        return modifiers.values();
    }

    /** Base plus ADD_VALUE, times (1 + ADD_MULTIPLIED_BASE), times each (1 + ADD_MULTIPLIED_TOTAL), clamped. */
    public double method_6194() {
        // Recomputed on every call, where the game caches the result until a modifier or base
        // change marks it dirty.
        double value = baseValue;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) value += m.comp_2449();
        double result = value;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) result += value * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) result *= 1.0 + m.comp_2449();
        return attribute.clamp(result);
    }
}
