// Stand-in for JEI's RecipeTypes; not the library.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.class_3955;
import net.minecraft.class_8786;

/**
 * Only CRAFTING is defined here, unlike JEI's full list.
 */
public final class RecipeTypes {
    private RecipeTypes() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final RecipeType<class_8786<class_3955>> CRAFTING =
        RecipeType.create("minecraft", "crafting", (Class) class_8786.class);
}
