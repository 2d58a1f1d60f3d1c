/*
 * Draws an entity's health in a Jade tooltip, either as rows of heart icons or as a single heart
 * followed by a "health/max" label when maximum health is above the configured render limit. The
 * constructor stores the health values and builds the label once. getSize and render read
 * icons-per-line and the render limit from Jade's plugin config on each call. render lays out
 * cells left to right and wraps after heartsPerLine cells; each cell is painted with blit9to8,
 * which issues its own textured quad. Alignment, translation and tag are mutable state set through
 * the IElement methods.
 */
package dev.callazo.extrahearts.compat.jade;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import snownee.jade.api.Identifiers;
import snownee.jade.api.theme.IThemeHelper;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.config.PluginConfig;
import snownee.jade.overlay.DisplayHelper;

/**
 * Custom Jade health element that draws heart halves/empty using icons
 * at 8px width, stacking rows every 10px.
 * Falls back to text if max health > MAX_FOR_RENDER.
 */
public final class VanillaHeartsElementJadeStyle implements IElement {
    private static final ResourceLocation GUI_ICONS =
            ResourceLocation.fromNamespaceAndPath("extrahearts", "textures/gui/jade_icons.png");

    // atlas is 256x256
    private static final float INV_256 = 1f / 256f;

    // destination grid
    private static final int DST = 8;   // draw 8x8 on screen
    private static final int STEP_X = 8;   // horizontal spacing of each heart column
    private static final int ROW_H = 10;   // vertical spacing for new hearts row

    // atlas coords (TOP-LEFT corners)
    private static final int EMPTY_U = 16, EMPTY_V = 0;
    /**
     * The icons all sit on atlas row 0, and the filled and half icons are 9 texels apart, matching
     * the 9x9 cell that blit9to8 samples.
     */
    private static final int FULL_U = 52, FULL_V = 0;
    private static final int HALF_U = 61, HALF_V = 0;

    /**
     * These are fixed at construction, so getSize, render and the label always use the same
     * numbers.
     */
    private final float maxHealthHp;
    private final float healthHp;
    private final String text;

    private Align align = Align.LEFT;
    private Vec2 translation = new Vec2(0, 0);
    private ResourceLocation tag = Identifiers.MC_ENTITY_HEALTH;

    public VanillaHeartsElementJadeStyle(float maxHealthHp, float healthHp) {
        // When Jade's show-fractions option is off, both values pass through the same Mth helper
        // before being stored and formatted.
        if (!PluginConfig.INSTANCE.get(Identifiers.MC_ENTITY_HEALTH_SHOW_FRACTIONS)) {
            maxHealthHp = Mth.m_14167_(maxHealthHp);
            healthHp = Mth.m_14167_(healthHp);
        }
        this.maxHealthHp = maxHealthHp;
        this.healthHp = healthHp;
        // The two leading spaces separate the label from the heart drawn before it. DF_COMMAS
        // groups thousands and keeps up to two decimals, so 1234.567 shows as "1,234.57".
        this.text = String.format("  %s/%s", DF_COMMAS.format(healthHp), DF_COMMAS.format(maxHealthHp));
    }

    private static int iconsPerLine() {
        return PluginConfig.INSTANCE.getInt(Identifiers.MC_ENTITY_HEALTH_ICONS_PER_LINE);
    }

    private static int maxForRenderHp() { // half-heart units
        return PluginConfig.INSTANCE.getInt(Identifiers.MC_ENTITY_HEALTH_MAX_FOR_RENDER);
    }

    @Override
    public Vec2 getSize() {
        int maxForRender = maxForRenderHp();
        // Above the limit, the element is one heart cell plus the label, one row high.
        if (maxHealthHp > maxForRender) {
            int textW = DisplayHelper.font().m_92895_(text);
            return new Vec2(DST + textW, ROW_H);
        }
        // For example, 25 HP is 12.5 hearts. With 10 icons per line, heartsPerLine is min(10, 13)
        // = 10 and lineCount is ceil(12.5 / 10) = 2, which gives 80 by 20 pixels.
        float maxHearts = maxHealthHp * 0.5f; // HP → hearts
        int perLine = iconsPerLine();
        int heartsPerLine = (int) Math.min(perLine, Math.ceil(maxHearts));
        int lineCount = (int) Math.ceil(maxHearts / (float) perLine);
        return new Vec2(DST * heartsPerLine, ROW_H * lineCount);
    }

    @Override
    public Vec2 getCachedSize() {
        // Nothing is cached here; the size and config are recomputed on every call.
        return getSize();
    }

    @Override
    public void render(GuiGraphics g, float x, float y, float w, float h) {
        x += translation.f_82470_;
        y += translation.f_82471_;

        int maxForRender = maxForRenderHp();
        int perLineCfg = iconsPerLine();

        // This uses the same test as getSize, so the drawn layout matches the reported size.
        boolean showNumbers = maxHealthHp > maxForRender;

        // count & fill in hearts
        int heartCount = showNumbers ? 1 : Mth.m_14167_(maxHealthHp * 0.5f);
        // In text mode, one full heart is drawn as the label's icon.
        float heartsFilled = showNumbers ? 1.0f : (healthHp * 0.5f);

        // compute layout
        int heartsPerLine = (int) Math.min(perLineCfg, Math.ceil(maxHealthHp * 0.5f));
        Vec2 size = getSize();
        // Right alignment subtracts the whole reported width, so the block ends flush with the
        // right edge of the w-wide area.
        float startX = (align == Align.RIGHT) ? x + w - size.f_82470_ : x;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int full = Mth.m_14143_(heartsFilled);
        // The 0.001 threshold keeps float noise from drawing a half heart. For example, 7 HP is
        // 3.5 hearts: three full icons, then a half icon in the fourth cell.
        boolean half = (heartsFilled - full) > 0.001f;

        int xOff = 0;
        float yy = y;

        for (int i = 1; i <= heartCount; i++) {
            int dx = (int) startX + xOff;
            int dy = (int) yy;

            // draw empty base each cell
            blit9to8(g, dx, dy, EMPTY_U, EMPTY_V);

            // overlay full/half if needed
            if (i <= full) {
                // Each cell already has the empty icon underneath, so a half overlay shows the
                // empty outline on its missing side.
                blit9to8(g, dx, dy, FULL_U, FULL_V);
            } else if (i == full + 1 && half) {
                blit9to8(g, dx, dy, HALF_U, HALF_V);
            }

            xOff += STEP_X;
            // Wrapping applies only in icon mode: after every heartsPerLine-th cell, xOff returns
            // to the left edge and yy moves down one row.
            if (!showNumbers && (i % heartsPerLine) == 0) {
                yy += ROW_H; // new row (no overlap since 10px step > 8px height)
                xOff = 0;
            }
        }

        if (showNumbers) {
            // yy never moves in text mode, so the label sits on the heart's row, starting just
            // right of the 8-pixel icon.
            g.m_280488_(Minecraft.m_91087_().f_91062_, text, (int) startX + DST, (int) yy, IThemeHelper.get().getNormalColor());
        }
    }

    /**
     * Draw a 9x9 icon from the atlas (u,v are TOP-LEFT), scaled to DST x DST.
     * Uses a plain position_tex billboard (no custom shader).
     */
    private static void blit9to8(GuiGraphics g, int x, int y, int u, int v) {
        // Each call binds the atlas and the position-texture shader, builds a fresh quad and
        // uploads it, so every icon is a separate draw.
        RenderSystem.setShaderTexture(0, GUI_ICONS);
        RenderSystem.setShader(GameRenderer::m_172817_);

        Matrix4f pose = g.m_280168_().m_85850_().m_252922_();
        float z = 0f;

        Tesselator tess = Tesselator.m_85913_();
        BufferBuilder buf = tess.m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        float x1 = x + DST, y1 = y + DST;
        // The coordinates span 9 atlas texels mapped onto an 8-pixel quad. For FULL_U = 52, u runs
        // from 52/256 = 0.203125 to 61/256, about 0.238.
        float u0 = (u) * INV_256, v0 = (v) * INV_256;
        float u1 = (u + 9) * INV_256, v1 = (v + 9) * INV_256;

        // The vertices go bottom-left, bottom-right, top-right, top-left. They are transformed by
        // the current pose matrix, so GuiGraphics translations apply.
        buf.m_252986_(pose, x, y1, z).m_7421_(u0, v1).m_5752_(); // BL
        buf.m_252986_(pose, x1, y1, z).m_7421_(u1, v1).m_5752_(); // BR
        buf.m_252986_(pose, x1, y, z).m_7421_(u1, v0).m_5752_(); // TR
        buf.m_252986_(pose, x, y, z).m_7421_(u0, v0).m_5752_(); // TL

        BufferUploader.m_231202_(buf.m_231175_());
    }

    // ---- IElement plumbing ----
    @Override
    public IElement size(@Nullable net.minecraft.world.phys.Vec2 v) {
        // Any requested size is ignored; the size always comes from health and config.
        return this;
    }

    @Override
    public IElement align(Align a) {
        this.align = a;
        return this;
    }

    @Override
    public Align getAlignment() {
        return align;
    }

    @Override
    public IElement translate(net.minecraft.world.phys.Vec2 v) {
        this.translation = v;
        return this;
    }

    @Override
    public net.minecraft.world.phys.Vec2 getTranslation() {
        return translation;
    }

    @Override
    public IElement tag(ResourceLocation id) {
        this.tag = id;
        return this;
    }

    @Override
    public ResourceLocation getTag() {
        return tag;
    }

    @Nullable
    @Override
    public String getCachedMessage() {
        // No message is supplied, and message and clearCachedMessage discard their input.
        return null;
    }

    @Override
    public IElement clearCachedMessage() {
        return this;
    }

    @Override
    public IElement message(@Nullable String s) {
        return this;
    }

    private static final DecimalFormat DF_COMMAS = new DecimalFormat("#,##0.##");

    static {
        // This runs during class initialization, before any constructor formats a label; HALF_UP
        // rounds a trailing 5 in the third decimal away from zero.
        DF_COMMAS.setRoundingMode(RoundingMode.HALF_UP);
    }
}
