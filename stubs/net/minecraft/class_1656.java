// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656); not the game.
package net.minecraft;

public final class class_1656 {
    public boolean field_7480; // invulnerable
    public boolean field_7477; // creativeMode
}
