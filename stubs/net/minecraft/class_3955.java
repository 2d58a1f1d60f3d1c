// Stand-in for Minecraft's CraftingRecipe (intermediary class_3955); not the game.
package net.minecraft;

public interface class_3955 {
}
