/*
 * Hides a fixed list of extrahearts items, and the crafting recipes that produce them, from JEI
 * while ClientData reports the extra-heart items as disabled, and shows them again when enabled.
 * onRuntimeAvailable stores the runtime and calls refreshVisibility, which may be called again at
 * any time. Each call compares the flag with APPLIED_HIDE and runs hideAll or unhideAll only when
 * the state must change. hideAll records exactly which stacks and recipes it removed in static
 * fields, and unhideAll restores those and clears the record, so the two alternate.
 */
package dev.callazo.extrahearts.compat.jei;

import dev.callazo.extrahearts.ClientData;
import dev.callazo.extrahearts.LogHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
@SuppressWarnings("unused")
public class ExtraHeartsJeiPlugin implements IModPlugin {

    private static final ResourceLocation UID =
            ResourceLocation.fromNamespaceAndPath("extrahearts", "jei_plugin");

    /**
     * Items we will attempt to hide from JEI (only if they are actually in the registry in this run).
     * This keeps the plugin safe when those items are not loaded.
     */
    private static final List<ResourceLocation> ITEM_IDS_TO_HIDE = List.of(
            ResourceLocation.fromNamespaceAndPath("extrahearts", "heart_shard"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "heart_container"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "extra_heart"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "fire_heart"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "midnight_heart"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "water_heart"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "swift_heart"),
            ResourceLocation.fromNamespaceAndPath("extrahearts", "haste_heart")
    );

    /**
     * One recipe type keyed on minecraft:crafting is used for the lookup, the hide and the unhide,
     * so all three act on the same category.
     */
    private static final RecipeType<CraftingRecipe> CRAFTING_RECIPE_TYPE =
            new RecipeType<>(ResourceLocation.fromNamespaceAndPath("minecraft", "crafting"), CraftingRecipe.class);

    /**
     * Null until JEI hands over its runtime, so refreshVisibility does nothing before then;
     * volatile because it is written by the JEI callback and read by any caller of
     * refreshVisibility.
     */
    private static volatile IJeiRuntime RUNTIME;
    /**
     * True while the hidden state is in effect; it makes refreshVisibility idempotent, since a
     * repeated call with an unchanged flag does nothing.
     */
    private static volatile boolean APPLIED_HIDE = false;

    // Exactly what we changed, so we can unhide precisely on re-enable.
    private static List<ItemStack> hiddenStacks = List.of();
    /**
     * Replaced wholesale, never mutated; an empty list means no crafting recipes are currently
     * hidden.
     */
    private static List<CraftingRecipe> hiddenCraftingRecipes = List.of();

    /**
     * Maximum number of recipe IDs written out in a single log line.
     */
    private static final int RECIPE_ID_LOG_CAP = 30;

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void onRuntimeAvailable(@NotNull IJeiRuntime jeiRuntime) {
        // Must be stored before refreshVisibility runs, because that method reads RUNTIME and
        // returns early while it is null.
        RUNTIME = jeiRuntime;

        LogHandler.debug("JEI: runtime available; calling refreshVisibility()");
        refreshVisibility();
    }

    /**
     * Re-evaluates current toggle state and applies or removes hiding.
     * Safe to call frequently.
     */
    public static void refreshVisibility() {
        // Reads the volatile field once so that the whole call works with a single runtime.
        IJeiRuntime rt = RUNTIME;
        if (rt == null) {
            LogHandler.debug("JEI: refreshVisibility skipped (runtime not ready)");
            return;
        }

        boolean enabled = ClientData.areExtraHeartItemsEnabled();
        LogHandler.debug("JEI: refreshVisibility flag enabled=" + enabled + " appliedHide=" + APPLIED_HIDE);

        // Four cases: enabled with nothing hidden does nothing; enabled while hidden unhides;
        // disabled with nothing hidden hides; disabled while hidden does nothing.
        if (enabled) {
            // Show everything again
            if (APPLIED_HIDE) {
                unhideAll(rt);
            }
            return;
        }

        // Hide everything
        if (!APPLIED_HIDE) {
            hideAll(rt);
        }
    }

    // ===== Internals =====

    private static void hideAll(IJeiRuntime rt) {
        IIngredientManager ingredientManager = rt.getIngredientManager();
        IRecipeManager recipeManager = rt.getRecipeManager();

        // Resolve stacks once, from the registry, using our explicit ID list.
        List<ItemStack> stacks = resolveStacksFromIds();
        if (stacks.isEmpty()) {
            LogHandler.debug("JEI: hideAll no stacks resolved (nothing to hide)");
            // Both lists stay empty here, so a later unhideAll makes no JEI calls and only resets
            // the flag.
            APPLIED_HIDE = true; // mark as applied so unhide is a no-op later
            return;
        }

        // Hide ingredients from item lists
        ingredientManager.removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, stacks);
        // Recorded before recipes are collected, so unhideAll re-adds these stacks even if no
        // recipe matches.
        hiddenStacks = stacks;

        // Hide crafting recipes that OUTPUT any of those items
        List<CraftingRecipe> craftingToHide = collectCraftingRecipesWithOutputs(rt, stacks);
        if (!craftingToHide.isEmpty()) {
            LogHandler.debug("JEI: hiding crafting recipes outputting hidden items: "
                    + formatRecipeIds(craftingToHide));
            recipeManager.hideRecipes(CRAFTING_RECIPE_TYPE, craftingToHide);
        } else {
            LogHandler.debug("JEI: no crafting recipes matched hidden outputs");
        }
        // Stored even when empty; unhideAll skips the JEI unhide call in that case.
        hiddenCraftingRecipes = craftingToHide;

        // Set only after both removals have been issued.
        APPLIED_HIDE = true;
        LogHandler.debug("JEI: hideAll complete (items=" + stacks.size()
                + ", craftingRecipes=" + craftingToHide.size() + ")");
    }

    private static void unhideAll(IJeiRuntime rt) {
        IIngredientManager ingredientManager = rt.getIngredientManager();
        IRecipeManager recipeManager = rt.getRecipeManager();

        LogHandler.debug("JEI: unhideAll start (items=" + hiddenStacks.size()
                + ", craftingRecipes=" + hiddenCraftingRecipes.size() + ")");

        // Empty lists are skipped, so no JEI calls are made when hideAll found nothing.
        if (!hiddenStacks.isEmpty()) {
            ingredientManager.addIngredientsAtRuntime(VanillaTypes.ITEM_STACK, hiddenStacks);
        }
        if (!hiddenCraftingRecipes.isEmpty()) {
            recipeManager.unhideRecipes(CRAFTING_RECIPE_TYPE, hiddenCraftingRecipes);
        }

        // Clearing the record means a later hideAll starts fresh and these entries are never
        // restored twice.
        hiddenStacks = List.of();
        hiddenCraftingRecipes = List.of();
        APPLIED_HIDE = false;

        LogHandler.debug("JEI: unhideAll complete");
    }

    private static List<ItemStack> resolveStacksFromIds() {
        List<ItemStack> stacks = new ArrayList<>();
        List<ResourceLocation> missing = new ArrayList<>();

        // Keeps the order of ITEM_IDS_TO_HIDE, and each resolved ID yields one stack of count one.
        for (ResourceLocation id : ITEM_IDS_TO_HIDE) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // An ID for which the registry returns null or Items.f_41852_ is counted as missing
            // and skipped.
            if (item == null || item == Items.f_41852_) {
                missing.add(id);
                continue;
            }
            stacks.add(new ItemStack(item));
        }

        if (!missing.isEmpty()) {
            LogHandler.warn("JEI: some items not found in registry (will not hide): " + missing);
        }

        return stacks;
    }

    /**
     * Collect crafting recipes whose result matches any of the provided hidden item stacks.
     *
     * @param rt           the JEI runtime for accessing recipe managers
     * @param hiddenOutputs list of item stacks to check against recipe outputs
     * @return list of crafting recipes that output any of the hidden items
     */
    private static List<CraftingRecipe> collectCraftingRecipesWithOutputs(IJeiRuntime rt, List<ItemStack> hiddenOutputs) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a client level no recipe outputs can be computed, so an empty list is returned;
        // hideAll then hides the items but no recipes.
        if (mc.f_91073_ == null) {
            LogHandler.debug("JEI: collectCraftingRecipes skipped (client level null)");
            return List.of();
        }

        // Matching is by Item identity, so only the item of each output matters.
        Set<Item> hiddenItems = hiddenOutputs.stream()
                .map(ItemStack::m_41720_)
                .collect(Collectors.toSet());

        return rt.getRecipeManager()
                .createRecipeLookup(CRAFTING_RECIPE_TYPE)
                .includeHidden()
                .get()
                .filter(r -> {
                    ItemStack out = r.m_8043_(mc.f_91073_.m_9598_());
                    // A recipe is kept only if its output stack, taken from the client level, does
                    // not report m_41619_ and its item is in the set.
                    return !out.m_41619_() && hiddenItems.contains(out.m_41720_());
                })
                .collect(Collectors.toList());
    }

    /**
     * IDs are sorted so the log text stays the same however the list is ordered.
     */
    private static String formatRecipeIds(List<CraftingRecipe> recipes) {
        @SuppressWarnings("SimplifyStreamApiCallChains")
        List<String> ids = recipes.stream()
                .map(Recipe::m_6423_)
                .map(ResourceLocation::toString)
                .sorted(Comparator.naturalOrder())
                .collect(Collectors.toList());

        if (ids.isEmpty()) return "(0)";
        if (ids.size() <= RECIPE_ID_LOG_CAP) return "(" + ids.size() + ") " + String.join(", ", ids);

        // Example: with 35 IDs the result is "(35) " followed by the first 30 sorted IDs and then
        // " ... (+5 more)"; with 30 or fewer, every ID is listed.
        List<String> head = ids.subList(0, RECIPE_ID_LOG_CAP);
        return "(" + ids.size() + ") " + String.join(", ", head) + " ... (+" + (ids.size() - RECIPE_ID_LOG_CAP) + " more)";
    }
}
