/*
 * Popup-menu action that opens the recipe editor for the row the menu was shown on. It first
 * selects that row in the recipes panel, then looks up the RecipeRow in the table model and passes
 * its product id to the panel's edit routine before hiding the menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

final class EditRecipeItemAction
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
   EditRecipeItemAction(RecipeRowPopupListener owner,int row, JPopupMenu menu )
   {
      this.owner = owner;
      this.row   = row;
      this.menu = menu;
   }

   @Override
   public final void actionPerformed( final ActionEvent EVT )
   {
      // Selecting the row first makes the highlighted row match the recipe being opened.
      RecipesPanel.selectRow(owner.panel, row);

      final RecipeRow currentServ = (RecipeRow) RecipesPanel.getRecipesModel(owner.panel).getRow(row);

      RecipesPanel.editRecipe(owner.panel, currentServ.productId );

      menu.setVisible( false );
   }
}
