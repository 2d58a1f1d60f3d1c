// Stand-in for JEI's VanillaTypes; not the library.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class VanillaTypes {
    private VanillaTypes() {}

    /**
     * Has no base-ingredient methods, unlike JEI's item stack type.
     */
    public static final IIngredientTypeWithSubtypes<class_1792, class_1799> ITEM_STACK = new IIngredientTypeWithSubtypes<>() {
        @Override
        public Class<? extends class_1799> getIngredientClass() {
            return class_1799.class;
        }

        @Override
        public String toString() {
            return "item_stack";
        }
    };
}
