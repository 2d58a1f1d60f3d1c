// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225); not the game.
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
    /** RegistryWrapper.WrapperLookup: the registries handed to loot and saved-data code. */
    interface class_7874 {
        <T> class_7871<T> method_46762(class_5321<? extends class_2378<? extends T>> registryRef);
    }
}
