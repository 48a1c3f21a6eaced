/*
 * Plain data holder for one row of the recipes table. RecipesTableAccessor reads it for display,
 * and the popup-menu actions read its recipe and product ids.
 */
package unnamed;

public final class RecipeRow
{
   String   name;
   public String quantityText;
   public int      recipeId, productId;
   public double quantity;
   boolean internalUse;

   public RecipeRow( String name, String quantityText, double quantity, int recipeId, int productId, boolean internalUse )
   {
      this.name      = name;
      this.quantityText = quantityText;
      this.quantity  = quantity;
      this.recipeId  = recipeId;
      this.productId = productId;
      this.internalUse = internalUse;
   }
}
