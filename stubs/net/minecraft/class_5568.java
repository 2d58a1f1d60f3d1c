// Stand-in for Minecraft's EntityLike (intermediary class_5568); not the game.
package net.minecraft;

import java.util.UUID;

public interface class_5568 {
    UUID method_5667();
}
