// Stand-in for Minecraft's Screen (intermediary class_437); drawing is not rebuilt; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_310 client;
    protected final class_2561 title;
    private final List<class_339> buttons = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Sets the size, rebuilds the widgets with init(), then fires Fabric's AFTER_INIT. */
    public void method_25423(class_310 client, int width, int height) {
        this.client = client;
        this.field_22789 = width;
        this.field_22790 = height;
        buttons.clear();
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    protected <T extends class_339> T method_37063(T widget) {
        buttons.add(widget);
        return widget;
    }

    public List<class_339> buttons() {
        return buttons;
    }

    public class_2561 method_25440() {
        return title;
    }
}
