/*
 * Exports all recipes through the recipe service and reports the outcome: a success dialog with
 * the output file location, or an error dialog when the service returns null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class ExportResultAction
   implements ActionListener
{
   //---- Instance variables ---------------------------------------------
   //
   private RecipesPanel panel;

   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   public ExportResultAction(RecipesPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed( ActionEvent EVT )
   {

      final String outputFile;
      // A null path is the only failure signal checked here; no exception is caught.
      if( (outputFile = RecipesPanel.getRecipeService(panel).exportRecipes()) != null )
         GuiUtils.okDialog(RecipesPanel.getTabbedPane(panel), Strings.fisierulAFostSalvatLaLocatia + outputFile, Strings.succes);
      else
         GuiUtils.errorDialog(RecipesPanel.getTabbedPane(panel),Strings.operatieEsuata, Strings.eroare);
   }
}
