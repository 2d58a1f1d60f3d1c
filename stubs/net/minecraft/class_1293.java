// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293); not the game.
package net.minecraft;

public final class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_6880<class_1291> method_5579() { return type; }
    public int method_5584() { return duration; }
    public int method_5578() { return amplifier; }
    public boolean method_5591() { return ambient; }
    public boolean method_5581() { return showParticles; }
    public boolean method_5592() { return showIcon; }

    /** Takes a stronger or longer instance of the same effect; true when something changed. */
    public boolean method_5590(class_1293 that) {
        boolean changed = false;
        // This stub drops a weaker but longer instance, while Minecraft keeps it as a hidden
        // effect that resumes when the stronger one ends.
        if (that.amplifier > amplifier) {
            amplifier = that.amplifier;
            duration = that.duration;
            changed = true;
        } else if (that.amplifier == amplifier && that.duration > duration) {
            duration = that.duration;
            changed = true;
        }
        if (that.ambient != ambient || that.showParticles != showParticles || that.showIcon != showIcon) {
            ambient = that.ambient;
            showParticles = that.showParticles;
            showIcon = that.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick: false once the effect has run out. */
    public boolean tick() {
        // Every duration counts down here, so -1, which never runs out in Minecraft, ends on the
        // first tick.
        return --duration > 0;
    }

    @Override
    public String toString() {
        return class_7923.STATUS_EFFECT.method_10221(type.comp_349()).method_12832()
                + (amplifier > 0 ? " " + (amplifier + 1) : "") + " (" + duration + " ticks)";
    }
}
