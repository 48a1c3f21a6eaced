/*
 * Swing table model listing a recipe's ingredients with quantity, unit, unit price and value.
 * Items are copied into a Vector at construction. Each cell request looks up the price again, from
 * a sub-recipe's computed price, from the price list for the semi-product's product, or from the
 * price list for the item's own product. Prices therefore follow the current price-list setting at
 * render time.
 */
package unnamed;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public final class RecipeItemsTableModel
   extends AbstractTableModel
{
   private static  String[] COLUMN_NAMES = { "Ingredient", Strings.cantitate, "Unitate", Strings.pret, Strings.valoare };
   private static Class[] COLUMN_CLASSES = { String.class, String.class,String.class,String.class,String.class }; //$NON-NLS-1$

   public Vector _recipeItems = null;

   public RecipeItemsTableModel( Collection recipeItems )
   {
      // A new Vector is a copy, so later changes to the caller's collection do not reach the
      // model.
      _recipeItems = new Vector( recipeItems );

      fireTableDataChanged();
   }

   @Override
   public final int getColumnCount()
   {
      return COLUMN_NAMES.length;
   }

   @Override
   public final int getRowCount()
   {
      return _recipeItems.size();
   }

   @Override
   public final Object getValueAt( int row, int column )
   {
      if ( _recipeItems == null )
         return null;

      // Out-of-range rows or columns return null instead of throwing.
      if ( (row >= _recipeItems.size()) || (column >= COLUMN_NAMES.length) )
         return null;

      RecipeItem ri = (RecipeItem) _recipeItems.elementAt( row );

      double price = 0;

      // A positive semiProductId marks an item that is itself a semi-product; it is priced from
      // its own recipe when one is found, otherwise from the price list through its product id.
      if( ri.semiProductId > 0 )          {
         try {
            int subRecipeId;
            if ( (subRecipeId=RecipeService.getInstance().findRecipeId(ri.semiProductId))>0 )        {
               Vector pret = new Vector();

               // The pret vector and the exception object are only passed in as arguments to
               // computeRecipePrice; this method does not read them afterwards.
               price = RecipeService.getInstance().computeRecipePrice(subRecipeId, new RecipeLoadException(), pret);
            }
            else {
               int productIdSubRecipe = RecipeService.getInstance().findProductId(ri.semiProductId);
               price = PriceService.getInstance().getPrice(productIdSubRecipe, Settings.getInstance().currentPriceList );
            }
         } catch (RecipeLoadException e) {
            // On a load failure the price stays 0, so columns 3 and 4 show zero amounts.
            AppLogger.logError( this,e );
         }
      }
      else
         price = PriceService.getInstance().getPrice(ri.productId,Settings.getInstance().currentPriceList );


      switch( column ) {
         case 0:
            return ri.name;

         case 1:
            return Formatting.formatQuantity(ri.quantity );

         case 2:
            return ri.unit;

         case 3:
            return Formatting.formatAmount(price);

         case 4:
            // The value is unit price times quantity; for example, 2.5 units at 4.00 gives 10.00.
            return Formatting.formatAmount( price *ri.quantity);
      }

      return null;
   }

   @Override
   public final boolean isCellEditable( int rowNumber, int columnNumber )
   {
      return false;
   }

   @Override
   public final Class getColumnClass( int columnNumber )
   {
      // Indexes past the array fall back to String, which every listed column uses anyway.
      return  (columnNumber >= COLUMN_CLASSES.length) ? String.class : COLUMN_CLASSES[columnNumber];
   }

   @Override
   public final void setValueAt( Object obj, int row, int column )
   {
   }

   @Override
   public final String getColumnName( int columnNumber )
   {
      if ( columnNumber >= COLUMN_NAMES.length )
         return ""; //$NON-NLS-1$

      return COLUMN_NAMES[columnNumber];
   }
}
