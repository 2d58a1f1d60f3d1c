// Stand-in for Minecraft's EntityAttribute (intermediary class_1320); not the game.
package net.minecraft;

public record class_1320(String translationKey, double fallback, double min, double max) {
    public double clamp(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}
