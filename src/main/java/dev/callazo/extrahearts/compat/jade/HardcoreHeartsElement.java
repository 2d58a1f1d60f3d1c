/*
 * Draws a mob's health in a Jade tooltip as rows of heart sprites, or as a "health/max" text line
 * once the maximum passes Jade's render limit. The constructor reads Jade's plugin config once and
 * fixes the layout fields. getSize and render only read those fields, so both agree on 8-pixel
 * columns and 4-pixel line steps.
 */
package dev.callazo.extrahearts.compat.jade;

import net.minecraft.class_241;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.JadeIds;
import snownee.jade.api.theme.IThemeHelper;
import snownee.jade.api.ui.Element;
import snownee.jade.api.ui.IDisplayHelper;
import snownee.jade.impl.config.PluginConfig;
import snownee.jade.overlay.DisplayHelper;

// Element renderer for Jade hearts rows that mirrors Jade's layout/fraction settings
public final class HardcoreHeartsElement extends Element {

    public static final class_2960 FULL = class_2960.method_60655("jade", "hud/heart/full");
    public static final class_2960 HALF = class_2960.method_60655("jade", "hud/heart/half");
    public static final class_2960 CONTAINER = class_2960.method_60655("jade", "hud/heart/container");

    private static final int ICON_STEP_X = 8;
    private static final int LINE_STEP_Y = 4;
    private static final int BLIT_W = 9;
    private static final int BLIT_H = 9;

    private final float heartsFilled; // health / 2
    private String text;
    private int iconsPerLine = 1;
    private int lineCount = 1;
    private int iconCount = 1;

    public HardcoreHeartsElement(float maxHealthHp, float healthHp) {
        // mirror Jade's health layout logic
        boolean showFractions = PluginConfig.INSTANCE.get(JadeIds.MC_ENTITY_HEALTH_SHOW_FRACTIONS);
        // With fractions off, both values pass through class_3532.method_15386 before any other
        // use, so the text, the icon count and heartsFilled all see the converted numbers.
        if (!showFractions) {
            maxHealthHp = class_3532.method_15386(maxHealthHp);
            healthHp = class_3532.method_15386(healthHp);
        }
        heartsFilled = healthHp * 0.5f; // still drives fill amounts in render()

        // In text mode the icon fields keep their initial value of 1, so render still draws one
        // heart icon in front of the text.
        if (maxHealthHp > PluginConfig.INSTANCE.getInt(JadeIds.MC_ENTITY_HEALTH_MAX_FOR_RENDER)) {
            // flip to compact text line when too many hearts
            text = String.format("%s/%s", DisplayHelper.dfCommas.format(healthHp), DisplayHelper.dfCommas.format(maxHealthHp));
        } else {
            // IMPORTANT: iconCount should be the number of ICONS (max hearts = maxHp / 2), not fill amount
            float maxHearts = maxHealthHp * 0.5f;
            iconCount = class_3532.method_15386(maxHearts);
            int maxHeartsPerLine = PluginConfig.INSTANCE.getInt(JadeIds.MC_ENTITY_HEALTH_ICONS_PER_LINE);
            this.iconsPerLine = Math.min(maxHeartsPerLine, iconCount);
            // lineCount divides maxHearts by the configured per-line limit, not by iconsPerLine,
            // which is smaller whenever there are fewer hearts than that limit.
            this.lineCount = class_3532.method_15386(maxHearts / (float) maxHeartsPerLine);
        }
    }

    private boolean showText() {
        return text != null;
    }

    @Override
    public class_241 getSize() {
        if (showText()) {
            return new class_241(DisplayHelper.font().method_1727(text) + 10, 9);
        } else {
            return new class_241(ICON_STEP_X * iconsPerLine + 1, 5 + LINE_STEP_Y * lineCount);
        }
    }

    @Override
    public void render(class_332 guiGraphics, float x, float y, float maxX, float maxY) {
        IDisplayHelper helper = IDisplayHelper.get();
        // Drawing starts at the last icon's slot. With 12 icons, 10 per line and 2 lines, xOffset
        // is (11 % 10) * 8 = 8 and yOffset is 2 * 4 - 4 = 4.
        int xOffset = ((iconCount - 1) % iconsPerLine) * ICON_STEP_X;
        int yOffset = lineCount * LINE_STEP_Y - LINE_STEP_Y;
        int full = class_3532.method_15375(heartsFilled);
        boolean half = heartsFilled - full > 0.001f;
        // Draw from last to first for overlap order (first drawn at the end)
        for (int i = iconCount; i > 0; i--) {
            int xPos = (int) (x + xOffset);
            int yPos = (int) (y + yOffset);
            helper.blitSprite(guiGraphics, CONTAINER, xPos, yPos, BLIT_W, BLIT_H);
            // Icons numbered up to full get FULL, and the next one gets HALF if heartsFilled
            // exceeds full by more than 0.001. With full 7 and heartsFilled 7.5, icons 1 to 7 are
            // full and icon 8 is half.
            if (i <= full) {
                helper.blitSprite(guiGraphics, FULL, xPos, yPos, BLIT_W, BLIT_H);
            } else if (i == full + 1 && half) {
                helper.blitSprite(guiGraphics, HALF, xPos, yPos, BLIT_W, BLIT_H);
            }
            xOffset -= ICON_STEP_X;
            // Passing the left edge wraps to the rightmost column one line up. In the example,
            // icon 12 sits at (8,4), icon 11 at (0,4) and icon 10 at (72,0).
            if (xOffset < 0) {
                xOffset = ICON_STEP_X * iconsPerLine - ICON_STEP_X;
                yOffset -= LINE_STEP_Y;
            }
        }
        if (showText()) {
            helper.drawText(guiGraphics, text, x + 10, y + 1, IThemeHelper.get().getNormalColor());
        }
    }

    @Override
    public @Nullable String getMessage() {
        return null;
    }
}
