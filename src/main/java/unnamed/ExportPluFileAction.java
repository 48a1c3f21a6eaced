/*
 * Builds a PLU export for products chosen section by section. The user confirms each section in
 * turn. Products are then kept only if they have a positive sale price and their category maps to
 * a confirmed section id. The resulting rows go to the service's PLU exporter, and the location it
 * returns is shown in a dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.Sectie;
import ro.ixsanix.restaurant.gui.admin.recipe.RecipesPanel;

public final class ExportPluFileAction
   implements ActionListener
{
   //---- Instance variables ---------------------------------------------
   //
   private RecipesPanel panel;

   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   public ExportPluFileAction(RecipesPanel panel )
   {
      this.panel = panel;
   }

   @Override
   public final void actionPerformed( ActionEvent EVT )
   {
      Vector data = RecipesPanel.getRecipeService(panel).nomenclator.getSectii();

      Vector rc = new Vector();

      for( int i=0;i<data.size();i++ ) {
         Sectie s = (Sectie) data.elementAt(i);

         // Declining a section just leaves it out; if every section is declined, every product is
         // skipped and an empty list is exported.
         if( !GuiUtils.confirmDialog(RecipesPanel.getTabbedPane(panel), "Tiparim plu pentru sectia " + s.getName(),Strings.confirmare) )
            continue;

         rc.add( Integer.valueOf(s.getId() ) );
      }

      Vector rr = new Vector();

      for( Product p : RecipesPanel.getRecipeService(panel).nomenclator.getProducts(0) ) {
         ProductExportRow rowPlu = new ProductExportRow();

         // A setting decides whether the internal PLU code or the product code is filled; only one
         // of the two is set.
         if( Settings.getInstance().useInternalCodes )
            rowPlu.pluCode = ProductService.getInstance().getPluCode(p.getId() );
         else
            rowPlu.code = p.getCod();

         double pv = 0;
         // Products whose sale price is not positive, for example 0, are left out of the export.
         if( (pv=RecipeService.getSalePrice( p.getId())) <= 0 )
            continue;

         rowPlu.price = pv;
         rowPlu.name  = p.getName();

         int refId = p.getIdCategorie();

         int sectie = RecipesPanel.getRecipeService(panel).getCategory(Integer.valueOf(refId) ).getId();

         rowPlu.sectieId = sectie;

         // rc holds Integer ids, and the int field is boxed here, so contains compares by value.
         if( !rc.contains(rowPlu.sectieId) )
            continue;

         rr.add(rowPlu);
      }


      GuiUtils.okDialog(RecipesPanel.getTabbedPane(panel), Strings.fisierulAFostSalvatLaLocatia + RecipesPanel.getRecipeService(panel).pluExporter.export(rr), "Rezultat" );
   }
}
