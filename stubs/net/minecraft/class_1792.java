// Stand-in for Minecraft's Item (intermediary class_1792); not the game.
package net.minecraft;

import java.util.List;

public class class_1792 {
    private final class_1814 rarity;
    private final class_4174 food;

    public class_1792(class_1793 settings) {
        this.rarity = settings.rarity;
        this.food = settings.food;
    }

    public class_4174 food() {
        return food;
    }

    public class_1814 rarity() {
        return rarity;
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    /** Use: food starts being eaten when the user can eat (or it can always be eaten), anything else passes. */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (food == null) return class_1271.method_22430(stack);
        if (user.canConsume(food.comp_2493())) {
            user.method_6019(hand);
            return class_1271.method_22428(stack);
        }
        return class_1271.method_22431(stack);
    }

    /** Finish using: food is eaten (hunger restored, one item taken outside creative). */
    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return food != null ? user.eatFood(world, stack, food) : stack;
    }

    public int method_7881(class_1799 stack, class_1309 user) {
        // Always 32 ticks for food here; the game uses the food's own eating time, which is
        // shorter for snacks.
        return food != null ? 32 : 0;
    }

    public class_1839 method_7853(class_1799 stack) {
        return food != null ? class_1839.field_8950 : class_1839.field_8952;
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).method_12832();
    }

    /** Item.Settings. */
    public static class class_1793 {
        private class_1814 rarity = class_1814.field_8906;
        private class_4174 food;

        public class_1793 method_19265(class_4174 food) {
            this.food = food;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    /** Item.TooltipContext. */
    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {};
    }
}
