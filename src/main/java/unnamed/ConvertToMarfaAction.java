/*
 * Popup-menu action for one recipe row. After the user confirms, it asks the recipe service to
 * convert the row's recipe and product ids, hides the menu and reloads the recipe table for the
 * selected category. RecipeRowPopupListener fixes the row index and the menu when it builds the
 * menu for a mouse press.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

final class ConvertToMarfaAction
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
   ConvertToMarfaAction(RecipeRowPopupListener owner,int row, JPopupMenu menu )
   {
      this.owner = owner;
      this.row   = row;
      this.menu = menu;
   }

   @Override
   public final void actionPerformed( final ActionEvent EVT )
   {
      // If the user cancels the dialog, the data, the menu and the table stay as they were.
      if ( !GuiUtils.confirmDialog( RecipesPanel.getTabbedPane(owner.panel), Formatting.formatMessage(Strings.transformamInMarfa, new String[]{} ), Strings.confirmare ) )
         return;

      RecipeRow currentServ = (RecipeRow) RecipesPanel.getRecipesModel(owner.panel).getRow(row);

      RecipesPanel.getRecipeService(owner.panel).convertToMarfa( currentServ.recipeId, currentServ.productId );

      menu.setVisible( false );

      // The reload passes -1 as the second argument of loadRecipes, the same call that
      // RecipesPanelRefresher makes.
      RecipesPanel.getRecipesModel(owner.panel).setData(  RecipesPanel.getRecipeService(owner.panel).loadRecipes(RecipesPanel.getSelectedCategory(owner.panel).getId(), -1) );
   }
}
