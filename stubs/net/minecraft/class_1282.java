// Stand-in for Minecraft's DamageSource (intermediary class_1282); not the game.
package net.minecraft;

/** bypassesInvulnerability: the kill damage that ignores totems, cooldowns and game modes. */
public record class_1282(String name, boolean bypassesInvulnerability) {
}
