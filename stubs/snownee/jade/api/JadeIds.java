// Stand-in for Jade's JadeIds; not the library.
package snownee.jade.api;

import net.minecraft.class_2960;

/**
 * Only five ids are defined here, far fewer than Jade's own JadeIds.
 */
public final class JadeIds {
    private JadeIds() {}

    public static final class_2960 MC_ENTITY_HEALTH = class_2960.method_60655("minecraft", "entity_health");
    public static final class_2960 MC_ENTITY_ARMOR = class_2960.method_60655("minecraft", "entity_armor");
    public static final class_2960 MC_ENTITY_HEALTH_SHOW_FRACTIONS = class_2960.method_60655("minecraft", "entity_health.show_fractions");
    public static final class_2960 MC_ENTITY_HEALTH_MAX_FOR_RENDER = class_2960.method_60655("minecraft", "entity_health.max_for_render");
    public static final class_2960 MC_ENTITY_HEALTH_ICONS_PER_LINE = class_2960.method_60655("minecraft", "entity_health.icons_per_line");
}
