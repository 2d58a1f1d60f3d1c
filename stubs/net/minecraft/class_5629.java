// Stand-in for Minecraft's PlayerAssociatedNetworkHandler (intermediary class_5629); not the game.
package net.minecraft;

public interface class_5629 {
    class_3222 method_32311();
}
