/*
 * Declares the deferred registers for this mod's items and creative tab, registers eight heart
 * entries and one tab into them, and offers lookups that other code uses to tell heart entries
 * apart and map them to perk keys. Every entry is created by a supplier, and the tab reaches the
 * entries only through get() calls inside lambdas, so nothing is built when the static fields are
 * set. init() hands both registers to Architectury. Tooltips and the tab contents call ConfigState
 * each time they run, so changes to the target entry or the enable flag show up without rebuilding
 * anything.
 */
package dev.callazo.extrahearts.registry;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;
import dev.callazo.extrahearts.config.ConfigState;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_4174;
import net.minecraft.class_7924;

import org.jetbrains.annotations.NotNull;

/**
 * Static holder only; the private constructor below stops it from being instantiated.
 */
public final class ModItems {
    private ModItems() {}

    /**
     * ITEMS and TABS must stay above every field that registers into them: static initializers run
     * in textual order, and a register declared further down would still be null here.
     */
    public static final DeferredRegister<class_1792> ITEMS =
            DeferredRegister.create("extrahearts", class_7924.field_41197);

    public static final DeferredRegister<class_1761> TABS =
            DeferredRegister.create("extrahearts", class_7924.field_44688);

    /**
     * The shard and the container share one tooltip: a ".desc" line built from the entry's own
     * translation key, with the superclass lines added after it.
     */
    public static final RegistrySupplier<class_1792> HEART_SHARD = ITEMS.register("heart_shard", () -> new TooltipItem(
            new class_1792.class_1793().method_7894(class_1814.field_8903)
    ) {
        @Override
        public void method_7851(@NotNull class_1799 stack, @NotNull class_1792.class_9635 context, @NotNull List<class_2561> tooltip,
                                @NotNull class_1836 flag) {
            tooltip.add(class_2561.method_43471(method_7876() + ".desc").method_27692(class_124.field_1060));
            super.method_7851(stack, context, tooltip, flag);
        }
    });

    public static final RegistrySupplier<class_1792> HEART_CONTAINER = ITEMS.register("heart_container", () -> new TooltipItem(
            new class_1792.class_1793().method_7894(class_1814.field_8907)
    ) {
        @Override
        public void method_7851(@NotNull class_1799 stack, @NotNull class_1792.class_9635 context, @NotNull List<class_2561> tooltip,
                                @NotNull class_1836 flag) {
            tooltip.add(class_2561.method_43471(method_7876() + ".desc").method_27692(class_124.field_1060));
            super.method_7851(stack, context, tooltip, flag);
        }
    });

    /**
     * Unlike the perk hearts, EXTRA_HEART gets the food settings built on the next line. Its
     * tooltip goes in this order: description, the optional hearts line, the effect line, then the
     * optional disabled line.
     */
    public static final RegistrySupplier<class_1792> EXTRA_HEART = ITEMS.register("extra_heart", () -> new TooltipItem(
            new class_1792.class_1793().method_7894(class_1814.field_8903)
                    .method_19265(new class_4174.class_4175().method_19238(8).method_19237(0.9F).method_19240().method_19242())
    ) {
        @Override
        public void method_7851(@NotNull class_1799 stack, @NotNull class_1792.class_9635 context, @NotNull List<class_2561> tooltip,
                                @NotNull class_1836 flag) {
            addDescAndOptionalHeartsLine(stack.method_7909(), method_7876(), tooltip);
            tooltip.add(class_2561.method_43471(method_7876() + ".effect").method_27692(class_124.field_1064));
            addDisabledLineIfNeeded(stack.method_7909(), tooltip);
            super.method_7851(stack, context, tooltip, flag);
        }
    });

    // Fire Heart.
    public static final RegistrySupplier<class_1792> FIRE_HEART = perkHeart("fire_heart");

    // Midnight Heart.
    public static final RegistrySupplier<class_1792> MIDNIGHT_HEART = perkHeart("midnight_heart");

    // Water Heart.
    public static final RegistrySupplier<class_1792> WATER_HEART = perkHeart("water_heart");

    // Swift Heart.
    public static final RegistrySupplier<class_1792> SWIFT_HEART = perkHeart("swift_heart");

    // Haste Heart.
    public static final RegistrySupplier<class_1792> HASTE_HEART = perkHeart("haste_heart");

    /**
     * Each call registers a new anonymous ConsumableHeartItem under the given id. perkKeyForItem
     * and isExtraHeartsHeartItem list every perk heart by hand. A heart added here but not there
     * would get a null perk key and would never show the disabled line.
     */
    private static RegistrySupplier<class_1792> perkHeart(String id) {
        return ITEMS.register(id, () -> new ConsumableHeartItem(new class_1792.class_1793().method_7894(class_1814.field_8903)) {
            @Override
            public void method_7851(@NotNull class_1799 stack, @NotNull class_1792.class_9635 context,
                                    @NotNull List<class_2561> tooltip, @NotNull class_1836 flag) {
                addDescAndOptionalHeartsLine(stack.method_7909(), method_7876(), tooltip);
                tooltip.add(class_2561.method_43471(method_7876() + ".effect").method_27692(class_124.field_1064));
                addDisabledLineIfNeeded(stack.method_7909(), tooltip);
                super.method_7851(stack, context, tooltip, flag);
            }
        });
    }

    /**
     * The icon supplier and the contents callback call get() only when they are invoked, so they
     * never run before the entries exist.
     */
    public static final RegistrySupplier<class_1761> EXTRA_HEARTS_TAB = TABS.register("extra_hearts_tab",
            () -> class_1761.method_47307(class_1761.class_7915.field_41049, 0)
                    .method_47321(class_2561.method_43471("itemGroup.extrahearts"))
                    .method_47320(() -> EXTRA_HEART.get().method_7854())
                    .method_47317((parameters, output) -> {
                        // The configured target is listed first, even when it is not one of this
                        // mod's entries. The `seen` set keeps it from appearing twice: with
                        // EXTRA_HEART as the target, the order becomes EXTRA_HEART, HEART_SHARD,
                        // HEART_CONTAINER, FIRE_HEART and so on, with no second EXTRA_HEART.
                        class_1792 target = ConfigState.getTargetItem();
                        Set<class_1792> seen = new HashSet<>();

                        // A null target, or field_8162, adds nothing. The heart list below still
                        // depends only on the enable flag.
                        if (target != null && target != class_1802.field_8162) {
                            seen.add(target);
                            output.method_45421(target);
                        }

                        // Heart items are only listed while they are enabled.
                        if (ConfigState.enableExtraHeartItems()) {
                            List<class_1792> heartItems = List.of(
                                    HEART_SHARD.get(),
                                    HEART_CONTAINER.get(),
                                    EXTRA_HEART.get(),
                                    FIRE_HEART.get(),
                                    MIDNIGHT_HEART.get(),
                                    WATER_HEART.get(),
                                    SWIFT_HEART.get(),
                                    HASTE_HEART.get()
                            );

                            for (class_1792 item : heartItems) {
                                // add() returns false for an entry that is already listed, which
                                // is how the target is skipped.
                                if (seen.add(item)) {
                                    output.method_45421(item);
                                }
                            }
                        }
                    })
                    .method_47324()
    );

    /**
     * The tab is registered before the items. The tab's icon and contents are not resolved here,
     * only later through get().
     */
    public static void init() {
        TABS.register();
        ITEMS.register();
    }

    /**
     * Adds nothing to its superclass. It is the common base of every anonymous entry in this file,
     * directly for the shard, the container and EXTRA_HEART, and through ConsumableHeartItem for
     * the perk hearts.
     */
    private static class TooltipItem extends class_1792 {
        public TooltipItem(class_1792.class_1793 settings) {
            super(settings);
        }
    }

    // Base for perk hearts that are eaten like food without having a food component.
    public static class ConsumableHeartItem extends TooltipItem {
        public ConsumableHeartItem(class_1792.class_1793 settings) {
            super(settings);
        }

        /**
         * Returns a fixed value, whatever the stack or user.
         */
        @Override
        public int method_7881(class_1799 stack, class_1309 user) {
            return 32;
        }

        @Override
        @NotNull
        public class_1839 method_7853(class_1799 stack) {
            return class_1839.field_8950;
        }

        /**
         * Fetches the stack in the given hand and starts using it. The result wraps that same
         * stack with its count unchanged; the only decrement happens later, in method_7861.
         */
        @Override
        @NotNull
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            class_1799 stack = user.method_5998(hand);

            // Start using the item even though it has no food component (so the eating animation and progress run).
            user.method_6019(hand);

            return class_1271.method_29237(stack, world.field_9236);
        }

        /**
         * Takes exactly one from the stack, and only when the user is a class_1657 whose
         * method_31549().field_7477 flag is false. For any other user the count stays the same.
         * The same stack instance is returned either way.
         */
        @Override
        @NotNull
        public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
            // Consume exactly one.
            if (user instanceof class_1657 player && !player.method_31549().field_7477) {
                stack.method_7934(1);
            }
            return stack;
        }
    }

    /**
     * Always adds the ".desc" line. The generic hearts line is added only when self is the
     * configured target, so with FIRE_HEART as the target, only the fire heart's tooltip gets it.
     * A null or field_8162 target never matches.
     */
    private static void addDescAndOptionalHeartsLine(class_1792 self, String translationKey, List<class_2561> tooltip) {
        tooltip.add(class_2561.method_43471(translationKey + ".desc").method_27692(class_124.field_1065));

        class_1792 target = ConfigState.getTargetItem();
        if (target != null && target != class_1802.field_8162 && target == self) {
            tooltip.add(class_2561.method_43471("item.extrahearts.generic.hearts").method_27692(class_124.field_1065));
        }
    }

    /**
     * Adds a line only while ConfigState reports heart items as disabled and self is one of the
     * six entries that isExtraHeartsHeartItem accepts. The shard and the container never call this
     * method.
     */
    private static void addDisabledLineIfNeeded(class_1792 self, List<class_2561> tooltip) {
        if (!ConfigState.enableExtraHeartItems() && isExtraHeartsHeartItem(self)) {
            tooltip.add(class_2561.method_43471("item.extrahearts.disabled")
                    .method_27695(class_124.field_1080, class_124.field_1056));
        }
    }

    /**
     * Compares identity against the registered instances. HEART_SHARD and HEART_CONTAINER give
     * false.
     */
    public static boolean isExtraHeartsHeartItem(class_1792 item) {
        return item == EXTRA_HEART.get()
                || item == FIRE_HEART.get()
                || item == MIDNIGHT_HEART.get()
                || item == WATER_HEART.get()
                || item == SWIFT_HEART.get()
                || item == HASTE_HEART.get();
    }

    /**
     * Returns null for any entry without a perk key, including EXTRA_HEART, the shard, the
     * container and entries from other sources, so callers must handle null.
     */
    public static String perkKeyForItem(class_1792 item) {
        if (item == FIRE_HEART.get()) return "extrahearts_perk_fire_heart";
        if (item == MIDNIGHT_HEART.get()) return "extrahearts_perk_midnight_heart";
        if (item == WATER_HEART.get()) return "extrahearts_perk_water_heart";
        if (item == SWIFT_HEART.get()) return "extrahearts_perk_swift_heart";
        if (item == HASTE_HEART.get()) return "extrahearts_perk_haste_heart";
        return null;
    }
}
