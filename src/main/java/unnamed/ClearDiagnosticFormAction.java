/*
 * Resets the diagnostics panel by emptying the input form and then dropping the table selection,
 * both through static helpers on DiagnosticePanel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;

public final class ClearDiagnosticFormAction
  implements ActionListener
{
  //---- Instance variables ---------------------------------------------
  //
  private DiagnosticePanel panel;

  //     -----------------------------------------------------------------
  //---- Constructors ---------------------------------------------------
  //
  public ClearDiagnosticFormAction(DiagnosticePanel panel )
  {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed(ActionEvent EVT)
  {
    DiagnosticePanel.clearForm(this.panel);
    
    // Clearing the selection makes the next save in SaveDiagnosticAction insert a new diagnostic
    // instead of updating the old one.
    DiagnosticePanel.clearSelection(this.panel);
  }
}
