/*
 * Registers with JEI and acts once, in onRuntimeAvailable. When ExtraHearts items are disabled in
 * config, it removes every registry item whose id's method_12836 value is "extrahearts" from JEI's
 * ingredient list. It also hides the crafting recipes named in RecipeVisibilityList.IDS. When
 * items are enabled, the runtime is left untouched.
 */
package dev.callazo.extrahearts.compat.jei;

import dev.callazo.extrahearts.compat.RecipeVisibilityList;
import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.util.LogHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_3955;
import net.minecraft.class_6328;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

@JeiPlugin
public final class ExtraHeartsJeiPluginFabric implements IModPlugin {

    private static final class_2960 PLUGIN_UID =
        class_2960.method_60655("extrahearts", "jei_plugin");

    @class_6328
    @Override public class_2960 getPluginUid() { return PLUGIN_UID; }

    @Override
    public void onRuntimeAvailable(IJeiRuntime runtime) {
        if (RecipeVisibilityList.shouldHide()) {
            LogHandler.info("JEI (Fabric): hiding ExtraHearts items and recipes");
        }

        // shouldHide is the negation of this same flag, so the log line above appears exactly when
        // this return is not taken.
        if (ConfigState.enableExtraHeartItems()) return;

        // 1) Build list of all ExtraHearts ItemStacks present in registry that are not air
        List<class_1799> toRemove = collectAllModItemStacks();
        // An empty list skips the removal call, for example when no extrahearts ids are
        // registered.
        if (!toRemove.isEmpty()) {
            runtime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, toRemove);
        }

        // 2) Hide only crafting recipes whose id is in the visibility list
        hideCraftingRecipes(runtime);
    }

    private static void hideCraftingRecipes(IJeiRuntime runtime) {
        // Copied into a HashSet so each recipe holder's id check is a hash lookup. Only CRAFTING
        // recipes are filtered, so other recipe types with these ids stay visible.
        Set<class_2960> idsToHide = new HashSet<>(RecipeVisibilityList.IDS);

        // createRecipeLookup returns a lookup, not a List; .get() yields a stream of recipe holders.
        List<class_8786<class_3955>> craftingToHide = runtime.getRecipeManager()
            .createRecipeLookup(RecipeTypes.CRAFTING)
            .get()
            .filter(holder -> idsToHide.contains(holder.comp_1932()))
            .toList();

        if (!craftingToHide.isEmpty()) {
            runtime.getRecipeManager().hideRecipes(RecipeTypes.CRAFTING, craftingToHide);
        }
    }

    private static List<class_1799> collectAllModItemStacks() {
        List<class_1799> out = new ArrayList<>();
        for (class_2960 id : class_7923.field_41178.method_10235()) {
            // Ids from other namespaces are skipped, and entries equal to class_1802.field_8162
            // are dropped before one stack per remaining item is built with method_7854.
            if (!"extrahearts".equals(id.method_12836())) continue;
            class_1792 item = class_7923.field_41178.method_10223(id);
            if (item == class_1802.field_8162) continue;
            out.add(item.method_7854());
        }
        return out;
    }
}
