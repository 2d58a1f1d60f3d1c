// Stand-in for JEI's IIngredientTypeWithSubtypes; not the library.
package mezz.jei.api.ingredients;

public interface IIngredientTypeWithSubtypes<B, I> extends IIngredientType<I> {
}
