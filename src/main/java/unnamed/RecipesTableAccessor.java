/*
 * Table accessor for recipe rows showing the name, quantity text, quantity and internal-use flag.
 * Only column 3 is editable. A change there is written to the product and saved through
 * ProductService, after which the recipe service's listeners are notified with code 2.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class RecipesTableAccessor
      implements TableAccessor
{
   private RecipesPanel panel;

   public RecipesTableAccessor(RecipesPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public final void setValue( Object value, int row, int column, Vector data )
   {
      // Edits to any other column are ignored.
      if( column == 3 ) {
         RecipeRow rr = (RecipeRow) data.elementAt(row);
         final Product product = ProductService.getInstance().getProduct(rr.productId);

         product.setUzIntern( (Boolean) value );

         // The save passes the product's current details and the row's quantity along with the
         // changed product.
         ProductService.getInstance().saveProduct( product, ProductService.getInstance().getProductDetails(product.getId()), new QuantityUpdate( rr.quantity ) );

         // notify
         RecipesPanel.getRecipeService(panel).notifyListeners( 2 );

         return;
      }
   }

   @Override
   public final boolean isEditable( int row, int column )
   {
      if( column == 3 )
         return true;

      return false;
   }

   @Override
   public final Object getValue( int row, int column, Vector data )
   {
      RecipeRow rr = (RecipeRow) data.elementAt(row);

      switch ( column )
      {
         case 0:
            return rr.name;

         case 1:
            return rr.quantityText;

         case 2:
            return rr.quantity;

         case 3:
            return new Boolean(rr.internalUse);
      }

      return null;
   }
}
