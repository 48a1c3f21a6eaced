/*
 * Row listener that shows a diagnostic row in the panel's form both when a row is selected and
 * when a cell is edited; the column arguments are ignored.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;

public final class DiagnosticSelectionListener
  implements RowListener
{
  //---- Instance variables ---------------------------------------------
  //
  private DiagnosticePanel panel;

  //     -----------------------------------------------------------------
  //---- Constructors ---------------------------------------------------
  //
  public DiagnosticSelectionListener( DiagnosticePanel panel )
  {
    this.panel = panel;
  }

  @Override
  public final void onEdit( Object row, Object column, int columnNo )
  {
    // The row must be a DiagnosticRow; any other type throws ClassCastException here.
    final DiagnosticRow medic = (DiagnosticRow) row;
    
    DiagnosticePanel.showDiagnostic(panel, medic );
  }

  @Override
  public final void onSelect( Object row )
  {
    final DiagnosticRow medic = (DiagnosticRow) row;

    DiagnosticePanel.showDiagnostic(panel, medic );
  }
}
