// Stand-in for Minecraft's ClickableWidget (intermediary class_339); drawing is not rebuilt; not the game.
package net.minecraft;

public abstract class class_339 implements class_8021 {
    public boolean field_22763 = true; // active
    public boolean field_22764 = true; // visible
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return width;
    }

    @Override
    public int method_25364() {
        return height;
    }

    /** A click on the widget: only a visible, active widget reacts. */
    public boolean click() {
        if (!field_22763 || !field_22764) return false;
        onPress();
        return true;
    }

    protected abstract void onPress();
}
