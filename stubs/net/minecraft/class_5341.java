// Stand-in for Minecraft's LootCondition (intermediary class_5341); not the game.
package net.minecraft;

public interface class_5341 {
    boolean test(class_47 context);

    /** LootCondition.Builder. */
    interface class_210 {
        class_5341 build();
    }
}
