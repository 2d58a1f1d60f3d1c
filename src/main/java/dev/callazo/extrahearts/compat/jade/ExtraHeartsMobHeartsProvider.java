package dev.callazo.extrahearts.compat.jade;

import dev.callazo.extrahearts.compat.CompatDecisions;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_2960;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;

public enum ExtraHeartsMobHeartsProvider implements IEntityComponentProvider {
    INSTANCE;

    public static final class_2960 TOGGLE_UID =
        class_2960.method_60655("extrahearts", "override_entity_health");
    public static final class_2960 PROBE_UID =
        class_2960.method_60655("extrahearts", "probe_entity_health_rows");

    private static final class_2960 UID =
        class_2960.method_60655("extrahearts", "entity_health_override_provider");

    @Override
    public class_2960 getUid() {
        return UID;
    }

    @Override
    public int getDefaultPriority() {
        // The replacement only removes rows already in the tooltip, so this priority must place it
        // after the providers that add the health and armor rows.
        return -4400;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        // The mod config gate comes before Jade's own toggle, so disabling Hardcore Lite overrides
        // any Jade setting.
        if (!CompatDecisions.isMobHeartsOverrideEnabled()) {
            return; // mob hearts override disabled; let Jade handle it
        }
        if (!config.get(TOGGLE_UID)) {
            return; // user disabled override in Jade config
        }

        if (!(accessor.getEntity() instanceof class_1309 living)) {
            return;
        }

        // Skip armor stands to preserve Jade's default display
        if (living instanceof class_1531) {
            return;
        }

        // Only act when Vanilla health rows are enabled in Jade's config
        if (!config.get(JadeIds.MC_ENTITY_HEALTH)) {
            return;
        }

        if (config.get(PROBE_UID)) {
            LogHandler.debug("[JadeEH] before size=" + tooltip.size() + " tagged(health)=" + tooltip.get(JadeIds.MC_ENTITY_HEALTH).size() + " ent=" + accessor.getEntity().method_5864());
        }

        // These are raw HP values. The element halves them into hearts.
        float health = living.method_6032();
        float maxHealth = living.method_6063();

        // Replace the standard health row and keep armor below it
        replaceJadeHealthKeepingArmorOrder(tooltip, config, maxHealth, health);

        if (config.get(PROBE_UID)) {
            LogHandler.debug("[JadeEH] after size=" + tooltip.size() + " tagged(health)=" + tooltip.get(JadeIds.MC_ENTITY_HEALTH).size());
        }
    }

    /**
     * Removes Jade's MC_ENTITY_HEALTH row and MC_ENTITY_ARMOR, then re-adds our hearts row
     * and the preserved armor row so ordering remains: hearts first, then armor.
     */
    private static void replaceJadeHealthKeepingArmorOrder(ITooltip tooltip, IPluginConfig config, float maxHealth, float health) {
        if (config.get(PROBE_UID)) {
            LogHandler.info("[JadeEH] tagged health size=" + tooltip.get(JadeIds.MC_ENTITY_HEALTH).size());
            LogHandler.info("[JadeEH] tagged armor size=" + tooltip.get(JadeIds.MC_ENTITY_ARMOR).size());
        }

        // Preserve the Jade armor row (if present)
        List<IElement> armorTagged = tooltip.get(JadeIds.MC_ENTITY_ARMOR);
        // Only the first armor element is kept. Any further elements tagged as armor are dropped
        // by the remove below.
        IElement jadeArmor = armorTagged.isEmpty() ? null : (armorTagged.getFirst() instanceof IElement el ? el : null);

        // Remove both health and armor rows
        tooltip.remove(JadeIds.MC_ENTITY_HEALTH);
        tooltip.remove(JadeIds.MC_ENTITY_ARMOR);

        // Re-add our health row first, tagged as Jade's health row
        IElement ours = new HardcoreHeartsElement(maxHealth, health).tag(JadeIds.MC_ENTITY_HEALTH);
        tooltip.add(ours);

        // Re-add the preserved armor row right after health
        if (jadeArmor != null) {
            tooltip.add(jadeArmor);
        }
    }
}
