/*
 * Saves the diagnostic form. It checks the code and name fields, then inserts a new diagnostic
 * when nothing is selected or updates the selected one, each in its own transaction on the
 * service's connection. Afterwards the table is reloaded from the service and the form is cleared;
 * an update also clears the selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.deversoft.utils.noarch.Validators;

public final class SaveDiagnosticAction implements ActionListener {
    private DiagnosticePanel panel;

    public SaveDiagnosticAction(DiagnosticePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent EVT)
    {
        // An invalid code puts focus on that field and stops; nothing is saved or cleared.
        if (!Validators.correctString(DiagnosticePanel.getCodeField(this.panel).getText())) {
            DiagnosticePanel.getCodeField(this.panel).requestFocus();

            return;
        }
        final String cod = DiagnosticePanel.getCodeField(this.panel).getText();

        // The same check runs for the name; the code is checked first, so it gets the focus when
        // both fail.
        if (!Validators.correctString(DiagnosticePanel.getNameField(this.panel).getText())) {
            DiagnosticePanel.getNameField(this.panel).requestFocus();

            return;
        }
        final String den = DiagnosticePanel.getNameField(this.panel).getText();

        // No selection means a new record; ClearDiagnosticFormAction and DeleteDiagnosticAction
        // clear the selection, which leads here.
        if (DiagnosticePanel.getSelectedDiagnostic(this.panel) == null) {
            DiagnosticService service = DiagnosticePanel.getDiagnosticService(this.panel);
            try {
                ClinicaDao dao = service.getDao();
                dao.insertDiagnostic.setString(1, cod);
                dao.insertDiagnostic.setString(2, den);
                dao.insertDiagnostic.execute();
                service.connection.commit();
                // Listeners are notified with code 77 only after the commit succeeds.
                service.notifyListeners(77);
            } catch (SQLException e) {
                // Failures are logged and rolled back, and the method still reloads the table and
                // clears the form.
                AppLogger.logError(service, e);
                try {
                    service.connection.rollback();
                } catch (SQLException e1) {
                    AppLogger.logError(service, e1);
                }
            } finally {
                // The connection is released whether or not the statement succeeded.
                service.connection.release();
            }
        }
        else {
            DiagnosticePanel.getSelectedDiagnostic(this.panel).name = cod;
            DiagnosticePanel.getSelectedDiagnostic(this.panel).code = den;

            DiagnosticService service = DiagnosticePanel.getDiagnosticService(this.panel);
            // The selected row object was changed in memory before the update, so it stays changed
            // even if the database update fails.
            DiagnosticRow diagnostic = DiagnosticePanel.getSelectedDiagnostic(this.panel);
            try {
                ClinicaDao dao = service.getDao();
                dao.updateDiagnostic.setString(1, diagnostic.name);
                dao.updateDiagnostic.setString(2, diagnostic.code);
                // The third parameter is the row id, which picks the record to update.
                dao.updateDiagnostic.setInt(3, diagnostic.id);
                dao.updateDiagnostic.execute();
                service.connection.commit();
                service.notifyListeners(77);
            } catch (SQLException e) {
                AppLogger.logError(service, e);
                try {
                    service.connection.rollback();
                } catch (SQLException e1) {
                    AppLogger.logError(service, e1);
                }
            } finally {
                service.connection.release();
            }

            // With the selection cleared after an update, the next save inserts a new record.
            DiagnosticePanel.clearSelection(this.panel);
        }

        DiagnosticePanel.getTableModel(this.panel).setData(DiagnosticePanel.getDiagnosticService(this.panel).getDiagnostics());

        DiagnosticePanel.clearForm(this.panel);
    }
}
