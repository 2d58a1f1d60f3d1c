// Stand-in for JEI's RecipeType; not the library.
package mezz.jei.api.recipe;

import net.minecraft.class_2960;

public final class RecipeType<T> {
    private final class_2960 uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(class_2960 uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(class_2960.method_60655(namespace, path), recipeClass);
    }

    public class_2960 getUid() {
        return uid;
    }

    public Class<? extends T> getRecipeClass() {
        return recipeClass;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RecipeType<?> other && uid.equals(other.uid) && recipeClass == other.recipeClass;
    }

    @Override
    public int hashCode() {
        return 31 * uid.hashCode() + recipeClass.hashCode();
    }

    @Override
    public String toString() {
        return "RecipeType[" + uid + ":" + recipeClass.getName() + "]";
    }
}
