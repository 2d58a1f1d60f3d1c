package dev.callazo.extrahearts.compat.jei;

import dev.callazo.extrahearts.config.ConfigState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.NotNull;

/**
 * JEI integration that hides both:
 *  - our mod ITEMS (when feature disabled), and
 *  - vanilla CRAFTING recipes that *produce* hidden items.
 */
@JeiPlugin
public final class ExtraHeartsJeiPluginNeoForge implements IModPlugin {
    /**
     * The UID identifies this plugin to JEI, so it must not collide with any other mod's plugin
     * UID.
     */
    private static final ResourceLocation PLUGIN_UID =
            ResourceLocation.fromNamespaceAndPath("extrahearts", "jei_plugin");

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void onRuntimeAvailable(@NotNull IJeiRuntime runtime) {
        // If items are enabled, nothing to hide.
        if (ConfigState.enableExtraHeartItems()) return;

        // --- Build a canonical list of all *our* item stacks from the vanilla item registry ---
        final List<ItemStack> toRemove = collectAllModItemStacks();

        // Remove from JEI Items tab (and search).
        if (!toRemove.isEmpty()) {
            // The call is skipped when the registry yields no items from this mod.
            runtime.getIngredientManager().removeIngredientsAtRuntime(VanillaTypes.ITEM_STACK, toRemove);
        }

        // --- Hide vanilla crafting recipes that produce any of those items ---
        final Minecraft mc = Minecraft.getInstance();
        // Recipes are read from the client level. With no world loaded, items are still removed
        // but recipes stay visible.
        if (mc.level == null) return;

        // Items go into a set so each recipe check is a hash lookup, not a list scan.
        final Set<Item> hiddenItems = new HashSet<>();
        for (ItemStack s : toRemove) hiddenItems.add(s.getItem());

        RecipeManager recipeManager = mc.level.getRecipeManager();
        RegistryAccess ra = mc.level.registryAccess();

        List<RecipeHolder<CraftingRecipe>> craftingToHide =
                recipeManager.getAllRecipesFor(RecipeType.CRAFTING).stream()
                        .filter(holder -> {
                            // Recipes with an empty result item are never hidden, since they
                            // cannot be matched to a hidden item.
                            var out = holder.value().getResultItem(ra);
                            return !out.isEmpty() && hiddenItems.contains(out.getItem());
                        })
                        .toList();

        if (!craftingToHide.isEmpty()) {
            runtime.getRecipeManager().hideRecipes(RecipeTypes.CRAFTING, craftingToHide);
        }
    }

    /** Collects all Items registered under our modid in the vanilla BuiltInRegistries.ITEM registry. */
    private static List<ItemStack> collectAllModItemStacks() {
        final List<ItemStack> out = new ArrayList<>();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (!"extrahearts".equals(id.getNamespace())) continue;
            Item item = BuiltInRegistries.ITEM.get(id);
            // AIR is dropped because its default instance is an empty stack and has no entry to
            // remove.
            if (item == Items.AIR) continue;
            out.add(item.getDefaultInstance());
        }
        return out;
    }
}
