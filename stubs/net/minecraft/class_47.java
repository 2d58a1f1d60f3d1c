// Stand-in for Minecraft's LootContext (intermediary class_47): a random and the tool's Luck of the Sea level; not the game.
package net.minecraft;

import java.util.Random;

public final class class_47 {
    private final Random random;
    private final int luckOfTheSeaLevel;

    public class_47(Random random, int luckOfTheSeaLevel) {
        this.random = random;
        this.luckOfTheSeaLevel = luckOfTheSeaLevel;
    }

    public Random random() {
        return random;
    }

    /** The tool's level of the enchantment: only Luck of the Sea is modelled, anything else is 0. */
    public int enchantmentLevel(class_6880<class_1887> enchantment) {
        return enchantment != null && enchantment.comp_349() == class_1887.field_9114 ? luckOfTheSeaLevel : 0;
    }
}
