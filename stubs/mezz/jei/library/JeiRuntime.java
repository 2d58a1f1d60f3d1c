// Stand-in for JEI's runtime (host side): item list and crafting recipes with runtime hiding; not the library.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.class_1799;
import net.minecraft.class_3955;
import net.minecraft.class_7923;
import net.minecraft.class_8786;

public final class JeiRuntime implements IJeiRuntime {
    private final List<class_1799> items;
    private final List<class_8786<class_3955>> crafting;
    private final Set<Object> hidden = new LinkedHashSet<>();
    private final List<String> hiddenLines = new ArrayList<>();

    private final IIngredientManager ingredientManager = new IIngredientManager() {
        @Override
        public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> ingredients) {
            // Only the item stack type is handled in this stub, and other types are ignored, while
            // JEI removes ingredients of any registered type.
            if (type != VanillaTypes.ITEM_STACK) return;
            for (V ingredient : ingredients) {
                if (!(ingredient instanceof class_1799 stack)) continue;
                items.removeIf(held -> {
                    if (!class_1799.method_31577(held, stack)) return false;
                    hiddenLines.add("item " + class_7923.field_41178.method_10221(held.method_7909()));
                    return true;
                });
            }
        }
    };

    private final IRecipeManager recipeManager = new IRecipeManager() {
        @Override
        public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> type) {
            return () -> recipesOf(type).filter(r -> !hidden.contains(r));
        }

        @Override
        public <T> void hideRecipes(RecipeType<T> type, Collection<T> recipes) {
            for (T recipe : recipes) {
                if (hidden.add(recipe)) {
                    hiddenLines.add("recipe " + (recipe instanceof class_8786<?> entry ? entry.comp_1932() : recipe));
                }
            }
        }
    };

    public JeiRuntime(Collection<class_1799> allItems, List<class_8786<class_3955>> craftingRecipes) {
        this.items = new ArrayList<>(allItems);
        this.crafting = List.copyOf(craftingRecipes);
    }

    @SuppressWarnings("unchecked")
    private <R> Stream<R> recipesOf(RecipeType<R> type) {
        // Only the crafting type has recipes here, so a lookup for any other type is empty, while
        // JEI returns the recipes registered for that type.
        return RecipeTypes.CRAFTING.equals(type) ? (Stream<R>) crafting.stream() : Stream.empty();
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return ingredientManager;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return recipeManager;
    }

    public List<String> hiddenLines() {
        return Collections.unmodifiableList(hiddenLines);
    }
}
