/*
 * List panel for functions built on AbstractListPanel. It supplies one read-only column, no detail
 * panel, and the rows from the function service. The created model is stored on the FunctiePanel
 * so that panel can reach it later.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class FunctieListPanel
   extends AbstractListPanel
{
   //---- Outer class reference ------------------------------------------
   //
   final FunctiePanel panel;
   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   public FunctieListPanel(FunctiePanel panel )
   {
      super();

      this.panel = panel;
   }

   @Override
   public final void doStuff()
   {
      // Details are hidden because createDetailPanel returns none.
      setDetailsVisible(false);
   }
   
   @Override
   public final ListTableModel createTable()
   {
      // The model is stored before it is returned, so the getter on the next line returns this
      // same instance.
      FunctiePanel.setTableModel(this.panel, new ListTableModel(new String[]{"Functie"}, Formatting.columnSizes(2), new FunctieTableAccessor() ));

      return FunctiePanel.getTableModel(this.panel);
   }

   @Override
   public final JPanel createDetailPanel()
   {
      return null;
   }

   @Override
   public final Vector getRows()
   {
      return FunctiePanel.getFunctieService(this.panel).getFunctii();
   }

}
