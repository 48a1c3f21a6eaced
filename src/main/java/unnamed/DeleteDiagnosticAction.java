/*
 * Deletes the diagnostic selected on the diagnostics panel, if there is one, in its own database
 * transaction, then clears the form and selection and reloads the table from the service. The
 * delete uses a prepared statement held by the service's DAO. The service's connection is
 * committed on success, rolled back on error, and released in the finally block either way.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;

public final class DeleteDiagnosticAction implements ActionListener
{
  //---- Instance variables ---------------------------------------------
  //
  private DiagnosticePanel panel;

  //     -----------------------------------------------------------------
  //---- Constructors ---------------------------------------------------
  //
  public DeleteDiagnosticAction(DiagnosticePanel panel )
  {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed( ActionEvent EVT )
  {
    // With nothing selected, the database step is skipped and the panel is only reset and
    // reloaded.
    if ( DiagnosticePanel.getSelectedDiagnostic(this.panel) != null ) {
      DiagnosticService service = DiagnosticePanel.getDiagnosticService(this.panel);
      DiagnosticRow diagnostic = DiagnosticePanel.getSelectedDiagnostic(this.panel);
      try {
        ClinicaDao dao = service.getDao();
        dao.deleteDiagnostic.setInt(1, diagnostic.id);
        dao.deleteDiagnostic.execute();
        service.connection.commit();
        // Listeners are notified with code 77 only after a successful commit.
        service.notifyListeners(77);
      } catch (SQLException e) {
        // Errors are logged, not rethrown, so the panel is still reset and reloaded after a failed
        // delete.
        AppLogger.logError(service, e);
        try {
          service.connection.rollback();
        } catch (SQLException e1) {
          AppLogger.logError(service, e1);
        }
      } finally {
        service.connection.release();
      }
    }

    DiagnosticePanel.clearForm(this.panel);
    
    DiagnosticePanel.clearSelection(this.panel);

    DiagnosticePanel.getTableModel(this.panel).setData(DiagnosticePanel.getDiagnosticService(this.panel).getDiagnostics() );
  }
}
