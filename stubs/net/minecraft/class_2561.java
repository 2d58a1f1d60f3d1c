// Stand-in for Minecraft's Text (intermediary class_2561); not the game.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    class_7417 method_10851();

    /** The text as a player reads it: the content translated to English, then any appended texts. */
    @Override
    String getString();

    static class_5250 method_43470(String string) {
        return new class_5250(new class_8828(string));
    }

    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key, new Object[0]));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }
}
