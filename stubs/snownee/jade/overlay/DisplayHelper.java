// Stand-in for Jade's DisplayHelper; not the library. Draw calls do nothing.
package snownee.jade.overlay;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;

import snownee.jade.api.ui.IDisplayHelper;

/**
 * Singleton display helper whose blitSprite and drawText draw nothing in this stub, unlike Jade,
 * which renders them.
 */
public final class DisplayHelper implements IDisplayHelper {
    public static final DisplayHelper INSTANCE = new DisplayHelper();
    public static final DecimalFormat dfCommas = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    private static final class_327 FONT = new class_327();

    private DisplayHelper() {}

    public static class_327 font() {
        return FONT;
    }

    @Override
    public void blitSprite(class_332 guiGraphics, class_2960 sprite, int x, int y, int width, int height) {
    }

    @Override
    public void drawText(class_332 guiGraphics, String text, float x, float y, int color) {
    }
}
