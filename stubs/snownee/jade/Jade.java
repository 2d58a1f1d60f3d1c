// Stand-in for Jade's plugin loading and entity tooltip building (host side); not the library.
package snownee.jade;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_241;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3532;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.ui.Element;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.config.PluginConfig;
import snownee.jade.overlay.DisplayHelper;

public final class Jade {
    private record Registered(IEntityComponentProvider provider, Class<? extends class_1297> entityClass) {}

    private static final List<Registered> ENTITY_PROVIDERS = new ArrayList<>();

    private static final IWailaClientRegistration CLIENT = new IWailaClientRegistration() {
        @Override
        public void addConfig(class_2960 key, boolean defaultValue) {
            PluginConfig.INSTANCE.addConfig(key, defaultValue);
        }

        @Override
        public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends class_1297> entityClass) {
            PluginConfig.INSTANCE.addConfig(provider.getUid(), true);
            ENTITY_PROVIDERS.add(new Registered(provider, entityClass));
        }
    };

    private Jade() {}

    public static void loadPlugin(IWailaPlugin plugin) {
        plugin.register(new IWailaCommonRegistration() {});
        plugin.registerClient(CLIENT);
    }

    /** The tooltip lines Jade shows for a living entity, one per element. */
    public static List<String> look(class_1309 entity) {
        PluginConfig config = PluginConfig.INSTANCE;
        Tooltip tooltip = new Tooltip();
        if (config.get(JadeIds.MC_ENTITY_HEALTH)) {
            float max = entity.method_6063();
            float health = entity.method_6032();
            if (!config.get(JadeIds.MC_ENTITY_HEALTH_SHOW_FRACTIONS)) {
                max = class_3532.method_15386(max);
                health = class_3532.method_15386(health);
            }
            // Health is always a text line here, while Jade draws hearts when the maximum health
            // is within its render limit.
            tooltip.add(new TextElement("Health " + DisplayHelper.dfCommas.format(health) + "/" + DisplayHelper.dfCommas.format(max))
                    .tag(JadeIds.MC_ENTITY_HEALTH));
        }
        if (config.get(JadeIds.MC_ENTITY_ARMOR)) {
            // The armor line always reads 0 here, unlike Jade, which reads the entity's armor
            // value.
            tooltip.add(new TextElement("Armor 0").tag(JadeIds.MC_ENTITY_ARMOR));
        }
        EntityAccessor accessor = () -> entity;
        ENTITY_PROVIDERS.stream()
                .filter(r -> r.entityClass().isInstance(entity))
                .sorted(Comparator.comparingInt(r -> r.provider().getDefaultPriority()))
                .filter(r -> config.get(r.provider().getUid()))
                .forEach(r -> r.provider().appendTooltip(tooltip, accessor, config));
        List<String> lines = new ArrayList<>();
        for (IElement element : tooltip.elements) lines.add(describe(element));
        return lines;
    }

    private static String describe(IElement element) {
        String message = element.getMessage();
        if (message != null) return element.getTag() + " " + message;
        StringBuilder sb = new StringBuilder().append(element.getTag()).append(' ').append(element.getClass().getSimpleName());
        appendField(sb, element, "heartsFilled", "hearts");
        appendField(sb, element, "iconCount", "icons");
        appendField(sb, element, "text", "text");
        class_241 size = element.getSize();
        sb.append(" size=").append(num(size.field_1343)).append('x').append(num(size.field_1342));
        try {
            if (element.getClass().getMethod("toString").getDeclaringClass() != Object.class) sb.append(", ").append(element);
        } catch (NoSuchMethodException ignored) {
        }
        return sb.toString();
    }

    private static void appendField(StringBuilder sb, Object element, String field, String label) {
        for (Class<?> c = element.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                Object value = f.get(element);
                if (value != null) sb.append(' ').append(label).append('=').append(value instanceof Number n ? num(n.floatValue()) : value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (ReflectiveOperationException | RuntimeException e) {
                return;
            }
        }
    }

    private static String num(float value) {
        return value == (long) value ? Long.toString((long) value) : Float.toString(value);
    }

    private static final class Tooltip implements ITooltip {
        final List<IElement> elements = new ArrayList<>();

        @Override
        public int size() {
            return elements.size();
        }

        @Override
        public List<IElement> get(class_2960 tag) {
            return elements.stream().filter(e -> tag.equals(e.getTag())).toList();
        }

        @Override
        public void remove(class_2960 tag) {
            elements.removeIf(e -> tag.equals(e.getTag()));
        }

        @Override
        public void add(IElement element) {
            elements.add(element);
        }
    }

    private static final class TextElement extends Element {
        private final String message;

        TextElement(String message) {
            this.message = message;
        }

        @Override
        public class_241 getSize() {
            return new class_241(DisplayHelper.font().method_1727(message), 9);
        }

        /**
         * Drawing does nothing in this stub, unlike Jade, whose text elements draw their text.
         */
        @Override
        public void render(class_332 guiGraphics, float x, float y, float maxX, float maxY) {
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
