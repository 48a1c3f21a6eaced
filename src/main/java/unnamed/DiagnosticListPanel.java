/*
 * List panel for diagnostics built on AbstractListPanel. It supplies a two-column read-only table
 * model, no detail panel, and the rows from the diagnostic service. The model it creates is also
 * stored on the DiagnosticePanel, and the save and delete actions later reload the table data
 * through it.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

public final class DiagnosticListPanel
   extends AbstractListPanel
{
   //---- Outer class reference ------------------------------------------
   //
   final DiagnosticePanel panel;
   //     -----------------------------------------------------------------
   //---- Constructors ---------------------------------------------------
   //
   public DiagnosticListPanel(DiagnosticePanel panel )
   {
      super();

      this.panel = panel;
   }

   @Override
   public final void doStuff()
   {
      // Hides the details area, which matches createDetailPanel returning null.
      setDetailsVisible(false);
   }
   
   @Override
   public final ListTableModel createTable()
   {
      // DiagnosticTableAccessor supplies the values: the code in column 0 and the name in column
      // 1.
      DiagnosticePanel.setTableModel(this.panel, new ListTableModel(new String[]{"Cod Diagnostic", "Denumire Diagnostic"}, Formatting.columnSizes(2), new DiagnosticTableAccessor() ));

      return DiagnosticePanel.getTableModel(this.panel);
   }

   @Override
   public final JPanel createDetailPanel()
   {
      return null;
   }

   @Override
   public final Vector getRows()
   {
      return DiagnosticePanel.getDiagnosticService(this.panel).getDiagnostics();
   }
}
