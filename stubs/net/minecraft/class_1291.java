// Stand-in for Minecraft's StatusEffect (intermediary class_1291); not the game.
package net.minecraft;

public final class class_1291 {
    private final String translationKey;

    public class_1291(String translationKey) {
        this.translationKey = translationKey;
    }

    public String method_5567() {
        return translationKey;
    }
}
