// Stand-in for Minecraft's NbtElement (intermediary class_2520); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte getType();

    class_2520 method_10707();

    void write(DataOutput out) throws IOException;

    @Override
    String toString();
}
