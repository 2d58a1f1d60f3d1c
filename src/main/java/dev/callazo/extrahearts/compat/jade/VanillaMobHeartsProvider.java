/*
 * Replaces Jade's health row in a living entity's tooltip with a hearts element built by
 * VanillaHeartsElementJadeStyle, gated by config flags. appendTooltip finds the existing health
 * line, removes every health-like row by tag and by a name heuristic, then inserts its own element
 * at the armor line's slot or the old health slot, appending if insertion fails. The tooltip's
 * internals are reached by reflection: public getters first, then declared fields. Line wrappers
 * are unwrapped to elements, and new wrappers are built through a constructor. Debug logging and
 * tooltip dumps keep static timestamps that limit each to one output per second.
 */
package dev.callazo.extrahearts.compat.jade;

import dev.callazo.extrahearts.LogHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.Identifiers;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;

/**
 * A single-constant enum gives Jade one shared provider object; every piece of mutable state it
 * keeps is static and shared by all calls.
 */
public enum VanillaMobHeartsProvider implements IEntityComponentProvider {
    INSTANCE;

    // --- Debug logging (rate-limited) ---
    private static long lastLogMs = 0L;
    /**
     * Counts appendTooltip log attempts since the last window opened, so the printed value
     * approximates calls per second; it resets whenever a window opens, even when nothing is
     * printed.
     */
    private static int callsSinceLog = 0;
    /**
     * Kept apart from lastLogMs so that dumps and log lines are throttled independently of each
     * other.
     */
    private static long lastDumpMs = 0L;

    // --- UIDs ---
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("extrahearts", "entity_health_override_provider");

    // Config keys
    public static final ResourceLocation TOGGLE_UID = ResourceLocation.fromNamespaceAndPath("extrahearts", "override_entity_health");
    /**
     * When on, Jade's own health element is left in place and this provider only logs and probes.
     */
    public static final ResourceLocation USE_JADE_UID = ResourceLocation.fromNamespaceAndPath("extrahearts", "use_jade_health_element");
    /**
     * Gates the index log and tooltip dumps here, and also the periodic log line printed by
     * logRateLimited.
     */
    public static final ResourceLocation PROBE_UID = ResourceLocation.fromNamespaceAndPath("extrahearts", "probe_entity_health_rows");

    // Extra Hearts tag
    private static final ResourceLocation EXTRAHEARTS_ENTITY_HEALTH =
        ResourceLocation.fromNamespaceAndPath("extrahearts", "entity_health");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public int getDefaultPriority() {
        return -4500;
    }

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        // Three gates must pass: the master toggle, a LivingEntity target (needed for the health
        // values), and Jade's own health feature being enabled.
        if (!config.get(TOGGLE_UID)) return;

        if (!(accessor.getEntity() instanceof LivingEntity le)) return;
        if (!config.get(Identifiers.MC_ENTITY_HEALTH)) return;

        // If using Jade's health element, leave the tooltip unchanged (only log/probe)
        if (config.get(USE_JADE_UID)) {
            // Still logged on this path, so the calls/s figure includes tooltips that are left
            // unchanged.
            logRateLimited(tooltip, accessor, config, "useJade=true (no override)");
            if (config.get(PROBE_UID)) dumpTooltip("probe(useJade)", tooltip, accessor);
            return;
        }

        logRateLimited(tooltip, accessor, config, "override");
        if (config.get(PROBE_UID)) dumpTooltip("before", tooltip, accessor);

        // Find Jade's health line index (best-effort)
        Object healthElObj = null;
        // The first element carrying Jade's health tag is taken as the health element; with none,
        // healthElObj stays null and healthIndex becomes -1.
        List<IElement> tagged = tooltip.get(Identifiers.MC_ENTITY_HEALTH);
        if (!tagged.isEmpty()) healthElObj = tagged.get(0);

        // Lines may be wrapper objects, so the health element is located by identity inside each
        // line rather than by list position of elements.
        int healthIndex = findLineIndexContaining(tooltip, healthElObj);

        // Assume the line directly above the health line is armor
        int armorIndex = findFirstArmorLineIndex(healthIndex);

        if (config.get(PROBE_UID)) {
            LogHandler.debug("[JadeEH] indices(before) healthIndex=" + healthIndex +
                " armorIndex=" + armorIndex +
                " taggedHealth=" + tooltip.get(Identifiers.MC_ENTITY_HEALTH).size() +
                " tooltipSize=" + tooltip.size());
        }

        // Hard-remove health-like rows so ours is the only one
        int removed = removeHealthLikeRows(tooltip);

        // Create our hearts element (Jade-style)
        IElement ours = new VanillaHeartsElementJadeStyle(le.m_21233_(), le.m_21223_())
            .tag(Identifiers.MC_ENTITY_HEALTH);

        // Prefer the armor line's slot, otherwise the old health line's slot
        int insertIndex = (armorIndex >= 0) ? armorIndex : healthIndex;

        // Never insert above the first line
        if (insertIndex < 1) insertIndex = 1;

        // Force insertion (we already removed health rows so this won't duplicate)
        if (!insertAt(tooltip, insertIndex, ours)) {
            // Reached when neither an add(int, element) method nor list mutation worked, for
            // example when the line list could not be found and the empty list refused the add;
            // the hearts then go at the end.
            tooltip.add(ours);
        }

        if (config.get(PROBE_UID)) {
            // Shares the one-second dump limit, so if the "before" dump ran moments earlier in
            // this same call, this dump is skipped.
            dumpTooltip("after(removed=" + removed + ", insertIndex=" + insertIndex + ")", tooltip, accessor);
        }
    }

    // ---------------------------------------------------------------------
    // Logging
    // ---------------------------------------------------------------------

    private static void logRateLimited(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config, String mode) {
        // Incremented before the time check so that suppressed calls are still counted.
        callsSinceLog++;
        long now = System.currentTimeMillis();
        // A window opens only when more than 1000 ms have passed since the last one.
        if ((now - lastLogMs) <= 1000L) return;

        lastLogMs = now;
        String id = accessor.getEntity().m_6095_().toString();
        int size = tooltip.size();
        int taggedHealth = tooltip.get(Identifiers.MC_ENTITY_HEALTH).size();

        // Printing needs the probe flag, but the timestamp and counter above and below are updated
        // regardless.
        if (config.get(PROBE_UID)) {
            LogHandler.debug("[JadeEH] mode=" + mode +
                " calls/s=" + callsSinceLog +
                " ent=" + id +
                " tooltipSize=" + size +
                " tagged(entity_health)=" + taggedHealth +
                " master=" + config.get(TOGGLE_UID) +
                " useJade=" + config.get(USE_JADE_UID) +
                " jadeHealthEnabled=" + config.get(Identifiers.MC_ENTITY_HEALTH) +
                " probe=" + config.get(PROBE_UID));
        }

        callsSinceLog = 0;
    }

    private static void dumpTooltip(String phase, ITooltip tooltip, EntityAccessor accessor) {
        long now = System.currentTimeMillis();
        // Strictly under 1000 ms since the previous dump suppresses this one.
        if ((now - lastDumpMs) < 1000L) return;
        lastDumpMs = now;

        LogHandler.debug("[JadeEH] dump " + phase +
            " ent=" + accessor.getEntity().m_6095_() +
            " size=" + tooltip.size());

        // When no line list is reachable this is empty, so only the header is logged even if
        // tooltip.size() is nonzero.
        List<?> els = elementsList(tooltip);
        for (int i = 0; i < els.size(); i++) {
            Object line = els.get(i);

            IElement el = unwrapElement(line);
            String lineCls = line == null ? "null" : line.getClass().getName();
            String elCls = el == null ? "null" : el.getClass().getName();
            String tag = "<none>";

            if (el != null) {
                ResourceLocation t = el.getTag();
                tag = (t == null) ? "null" : t.toString();
            }

            LogHandler.debug("[JadeEH]  [" + i + "] lineCls=" + lineCls +
                " elCls=" + elCls +
                " tag=" + tag);
        }
    }

    // ---------------------------------------------------------------------
    // Health row removal / insertion (container-agnostic)
    // ---------------------------------------------------------------------

    private static int removeHealthLikeRows(ITooltip tooltip) {
        int removed = 0;

        // 1) Tag-based removal
        removed += removeByTagCount(tooltip, Identifiers.MC_ENTITY_HEALTH);
        // Elements placed earlier under either tag are cleared here, including a hearts element
        // this provider added before, since it is tagged with Jade's health tag.
        removed += removeByTagCount(tooltip, EXTRAHEARTS_ENTITY_HEALTH);

        // 2) Heuristic: scan elements and remove any tags that look like health rows.
        Set<ResourceLocation> extraTags = new HashSet<>();

        // Tags are collected first and removed afterwards, because the list returned may be the
        // tooltip's live list and must not change while it is being iterated.
        List<?> els = elementsList(tooltip);
        for (Object el : els) {
            // A line wrapper is unwrapped to its element, as in dumpTooltip.
            if (unwrapElement(el) instanceof IElement ie) {
                ResourceLocation tag = ie.getTag();
                if (tag == null) continue;

                // Skip the ones we already handled
                if (tag.equals(Identifiers.MC_ENTITY_HEALTH) || tag.equals(EXTRAHEARTS_ENTITY_HEALTH)) continue;

                String tagStr = tag.toString();
                String cls = ie.getClass().getName();

                // Matches either the tag text or the element's class name; a tag such as
                // somemod:boss_health would be caught by the first test.
                boolean looksHealthLike =
                    tagStr.contains("health") ||
                    tagStr.contains("entity_health") ||
                    cls.contains("HealthElement") ||
                    cls.contains("EntityHealth") ||
                    cls.contains("MobHealth");

                if (looksHealthLike) {
                    extraTags.add(tag);
                }
            }
        }

        for (ResourceLocation tag : extraTags) {
            int r = removeByTagCount(tooltip, tag);
            if (r > 0) {
                LogHandler.debug("[JadeEH] remove tag=" + tag + " removed=" + r);
            }
            removed += r;
        }

        return removed;
    }

    /**
     * The removal count is derived from tagged-element sizes before and after, since
     * tooltip.remove reports nothing; Math.max keeps the result at zero or above.
     */
    private static int removeByTagCount(ITooltip tooltip, ResourceLocation tag) {
        int before = tooltip.get(tag).size();
        // Skips calling remove entirely when no element has the tag.
        if (before == 0) return 0;

        tooltip.remove(tag);

        int after = tooltip.get(tag).size();
        return Math.max(0, before - after);
    }

    /**
     * Returns the first line that is, or directly holds, the target by identity; -1 for a null
     * target, no match, or an unreachable line list.
     */
    private static int findLineIndexContaining(ITooltip tooltip, Object target) {
        if (target == null) return -1;
        List<?> lines = elementsList(tooltip);

        for (int i = 0; i < lines.size(); i++) {
            Object line = lines.get(i);
            if (lineContainsObject(line, target)) return i;
        }
        return -1;
    }

    private static boolean insertAt(ITooltip tooltip, int idx, IElement element) {
        // Only negative indices are refused here; the caller has already raised its index to at
        // least 1.
        if (idx < 0) return false;

        // Try ITooltip add(index, element) if present
        if (invokeAddAtIndex(tooltip, idx, element)) return true;

        // Fallback: try to mutate underlying list/lines
        List<?> lines = elementsList(tooltip);
        // The element is wrapped first because the list holds line objects. Math.min turns an
        // index past the end into an append, and any exception, such as adding to the immutable
        // empty list, yields false.
        if (lines instanceof List<?>) {
            Object lineObj = wrapLine(element);
            if (lineObj == null) return false;

            try {
                @SuppressWarnings("unchecked")
                List<Object> mut = (List<Object>) lines;
                mut.add(Math.min(idx, mut.size()), lineObj);
                return true;
            } catch (Throwable ignored) {
                return false;
            }
        }

        return false;
    }

    // Assumes the line directly above the health line is armor; -1 when there is no such line.
    private static int findFirstArmorLineIndex(int healthIndex) {
        // For example, healthIndex 3 gives 2, while 0 or -1 gives -1.
        if (healthIndex <= 0) return -1;
        return healthIndex - 1;
    }

    // ---------------------------------------------------------------------
    // Line/list utilities
    // ---------------------------------------------------------------------

    private static List<?> elementsList(ITooltip tooltip) {
        // A tooltip that is itself a List is returned as is, so changes made through it reach the
        // tooltip.
        if (tooltip instanceof List<?> list) return list;

        String[] getters = new String[] {"getAll", "getElements", "elements", "getLines", "lines"};
        for (String name : getters) {
            try {
                // getMethod finds only public methods, inherited ones included; Collection results
                // are copied into a new ArrayList, so changes to the copy do not reach the
                // tooltip.
                Method m = tooltip.getClass().getMethod(name);
                Object r = m.invoke(tooltip);
                if (r instanceof List<?> listResult) return listResult;
                if (r instanceof Collection<?> c) return new ArrayList<>(c);
            } catch (Throwable ignored) {}
        }

        String[] fields = new String[] {"elements", "lines", "list", "tooltip", "entries"};
        for (String fieldName : fields) {
            try {
                // getDeclaredField looks only at the concrete class, not its superclasses; the
                // first List or Collection found wins.
                Field f = tooltip.getClass().getDeclaredField(fieldName);
                f.setAccessible(true);
                Object r = f.get(tooltip);
                if (r instanceof List<?> listResult) return listResult;
                if (r instanceof Collection<?> c) return new ArrayList<>(c);
            } catch (Throwable ignored) {}
        }

        // The immutable empty list is the fallback when every getter and field fails.
        return Collections.emptyList();
    }

    private static IElement unwrapElement(Object maybeLine) {
        if (maybeLine instanceof IElement ie) return ie;
        if (maybeLine == null) return null;

        Class<?> c = maybeLine.getClass();

        // Method accessors first
        for (Method m : c.getDeclaredMethods()) {
            try {
                if (m.getParameterCount() != 0) continue;
                if (!IElement.class.isAssignableFrom(m.getReturnType())) continue;
                m.setAccessible(true);
                Object v = m.invoke(maybeLine);
                if (v instanceof IElement methodElement) return methodElement;
            } catch (Throwable ignored) {}
        }

        // Field peek
        for (Field f : c.getDeclaredFields()) {
            try {
                f.setAccessible(true);
                Object v = f.get(maybeLine);
                if (v instanceof IElement fieldElement) return fieldElement;

                if (v instanceof Optional<?> opt) {
                    Object o = opt.orElse(null);
                    if (o instanceof IElement optElement) return optElement;
                }
            } catch (Throwable ignored) {}
        }

        return null;
    }

    private static Object wrapLine(IElement element) {
        try {
            // Loads Jade's internal line class by name; if it is absent, the exception is caught
            // and null is returned.
            Class<?> lineCls = Class.forName("snownee.jade.impl.Tooltip$Line");
            for (Constructor<?> ctor : lineCls.getDeclaredConstructors()) {
                Class<?>[] pt = ctor.getParameterTypes();
                int ePos = -1;
                for (int i = 0; i < pt.length; i++) {
                    // The element's slot is the first parameter assignable to or from IElement;
                    // constructors with no such parameter are skipped.
                    if (pt[i].isAssignableFrom(IElement.class) || IElement.class.isAssignableFrom(pt[i])) {
                        ePos = i;
                        break;
                    }
                }
                if (ePos < 0) continue;

                // Every other argument gets null, or the zero value for its primitive type, so
                // that the reflective call can be made.
                Object[] args = new Object[pt.length];
                for (int i = 0; i < pt.length; i++) {
                    if (i == ePos) args[i] = element;
                    else {
                        if (!pt[i].isPrimitive()) args[i] = null;
                        else {
                            if (pt[i] == boolean.class) args[i] = false;
                            else if (pt[i] == int.class) args[i] = 0;
                            else if (pt[i] == float.class) args[i] = 0f;
                            else if (pt[i] == double.class) args[i] = 0d;
                            else if (pt[i] == long.class) args[i] = 0L;
                            else if (pt[i] == short.class) args[i] = (short) 0;
                            else if (pt[i] == byte.class) args[i] = (byte) 0;
                            else if (pt[i] == char.class) args[i] = (char) 0;
                            else args[i] = 0;
                        }
                    }
                }

                ctor.setAccessible(true);
                // The first constructor with an element slot is used; if it throws, the outer
                // catch ends the search and returns null, leaving other constructors untried.
                return ctor.newInstance(args);
            }
        } catch (Throwable ignored) {}
        return null;
    }

    /**
     * Matching is by identity and only one level deep: the line itself, any declared field, an
     * Optional's content, or a Collection's members.
     */
    private static boolean lineContainsObject(Object line, Object target) {
        if (line == null || target == null) return false;
        if (line == target) return true;

        Class<?> c = line.getClass();
        for (Field f : c.getDeclaredFields()) {
            try {
                f.setAccessible(true);
                Object v = f.get(line);

                if (v == target) return true;

                if (v instanceof Optional<?> opt) {
                    if (opt.orElse(null) == target) return true;
                }

                if (v instanceof Collection<?> col) {
                    for (Object o : col) {
                        if (o == target) return true;
                    }
                }
            } catch (Throwable ignored) {}
        }

        return false;
    }

    private static boolean invokeAddAtIndex(ITooltip tooltip, int idx, IElement element) {
        try {
            // The Object signature is tried second because List.add(int, E) erases to add(int,
            // Object); true means only that the call did not throw.
            Method m = tooltip.getClass().getMethod("add", int.class, IElement.class);
            m.invoke(tooltip, idx, element);
            return true;
        } catch (Throwable ignored) {}

        try {
            Method m = tooltip.getClass().getMethod("add", int.class, Object.class);
            m.invoke(tooltip, idx, element);
            return true;
        } catch (Throwable ignored) {}

        return false;
    }
}
