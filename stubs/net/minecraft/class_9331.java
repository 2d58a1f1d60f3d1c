// Stand-in for Minecraft's ComponentType (intermediary class_9331); not the game.
package net.minecraft;

public record class_9331<T>(class_2960 id) {
}
