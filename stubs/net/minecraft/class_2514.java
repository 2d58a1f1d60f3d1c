// Stand-in for Minecraft's AbstractNbtNumber (intermediary class_2514); not the game.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    public abstract int intValue();

    public abstract long longValue();

    public abstract double doubleValue();

    public abstract byte byteValue();
}
