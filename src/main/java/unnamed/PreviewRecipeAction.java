/*
 * Popup-menu action that previews the recipe for the row the menu was opened on. It reads the
 * RecipeRow from the panel's recipe model, passes its product id to the shared RecipeService
 * instance, and then hides the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

final class PreviewRecipeAction
   implements ActionListener
{
   //---- Instance variables ---------------------------------------------
   //
   private int row;

   private JPopupMenu menu;

   //---- Outer class reference ------------------------------------------
   //
   private RecipeRowPopupListener owner;

   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   PreviewRecipeAction(RecipeRowPopupListener owner,int row, JPopupMenu menu )
   {
      this.owner = owner;
      this.row   = row;
      this.menu = menu;
   }

   @Override
   public final void actionPerformed( final ActionEvent EVT )
   {
      // The row index was fixed when the menu was built; the current selection is not read again.
      RecipeRow rr = (RecipeRow) RecipesPanel.getRecipesModel(owner.panel).getRow(row);

      RecipeService.getInstance().previewRecipe(rr.productId );

      menu.setVisible( false );
   }
}
