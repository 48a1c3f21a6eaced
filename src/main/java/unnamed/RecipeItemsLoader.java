/*
 * Given an Integer recipe id, loads that recipe's items for one portion.
 */
package unnamed;

final class RecipeItemsLoader
  implements KeyedLoader
{
  @Override
  public final Object getByKey(Object object) {
    return RecipeService.getInstance().getRecipeItems((Integer)object, 1);
  }
}
