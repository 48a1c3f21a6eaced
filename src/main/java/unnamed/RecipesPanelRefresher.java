/*
 * Refresh callback that reloads the recipes table for the selected category, using the same
 * loadRecipes call made after a convert.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipesPanelRefresher
      implements Refreshable
{
   private RecipesPanel panel;

   public RecipesPanelRefresher(RecipesPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public final void refresh()
   {
      RecipesPanel.getRecipesModel(panel).setData(  RecipesPanel.getRecipeService(panel).loadRecipes(RecipesPanel.getSelectedCategory(panel).getId(), -1) );
   }
}
