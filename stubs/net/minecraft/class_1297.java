// Stand-in for Minecraft's Entity (intermediary class_1297); not the game.
package net.minecraft;

import java.util.UUID;

public class class_1297 implements class_5568, class_1275, class_2165 {
    public int field_6012;
    public int field_6008;
    protected final class_1299<?> type;
    protected class_1937 world;
    protected UUID uuid = UUID.randomUUID();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43471(type.method_5882());
    }

    @Override
    public void method_43496(class_2561 message) {
    }

    public class_8109 method_48923() {
        return class_8109.INSTANCE;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    /** kill(): damage that bypasses invulnerability. */
    public void method_5768() {
        // A plain entity ignores this damage, so it is not removed as in Minecraft; only living
        // entities die through this path.
        method_5643(method_48923().genericKill(), Float.MAX_VALUE);
    }

    public void tick() {
        field_6012++;
    }
}
