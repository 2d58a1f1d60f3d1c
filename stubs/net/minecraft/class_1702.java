// Stand-in for Minecraft's HungerManager (intermediary class_1702); not the game.
package net.minecraft;

public final class class_1702 {
    private int foodLevel = 20;

    public int method_7586() {
        return foodLevel;
    }

    public void method_7580(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean method_7587() {
        return foodLevel < 20;
    }

    public void eat(class_4174 food) {
        // Only hunger is restored; the game also adds the food's saturation.
        foodLevel = Math.min(foodLevel + food.comp_2491(), 20);
    }
}
