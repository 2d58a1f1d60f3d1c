// Stand-in for Jade's PluginConfig; not the library.
package snownee.jade.impl.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;

public final class PluginConfig implements IPluginConfig {
    public static final PluginConfig INSTANCE = new PluginConfig();

    /**
     * Values are kept only in memory here, while Jade also reads and writes them in a config file.
     */
    private final Map<class_2960, Object> values = new LinkedHashMap<>();

    private PluginConfig() {
        addConfig(JadeIds.MC_ENTITY_HEALTH, true);
        addConfig(JadeIds.MC_ENTITY_ARMOR, true);
        addConfig(JadeIds.MC_ENTITY_HEALTH_SHOW_FRACTIONS, false);
        addConfig(JadeIds.MC_ENTITY_HEALTH_MAX_FOR_RENDER, 40);
        addConfig(JadeIds.MC_ENTITY_HEALTH_ICONS_PER_LINE, 10);
    }

    @Override
    public boolean get(class_2960 key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public int getInt(class_2960 key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public void set(class_2960 key, Object value) {
        values.put(key, value);
    }

    public void addConfig(class_2960 key, Object defaultValue) {
        values.putIfAbsent(key, defaultValue);
    }
}
