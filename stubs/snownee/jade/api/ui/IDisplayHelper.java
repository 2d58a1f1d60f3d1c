// Stand-in for Jade's IDisplayHelper; not the library.
package snownee.jade.api.ui;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import snownee.jade.overlay.DisplayHelper;

/**
 * Only two of Jade's many drawing helpers.
 */
public interface IDisplayHelper {
    static IDisplayHelper get() {
        return DisplayHelper.INSTANCE;
    }

    void blitSprite(class_332 guiGraphics, class_2960 sprite, int x, int y, int width, int height);

    void drawText(class_332 guiGraphics, String text, float x, float y, int color);
}
