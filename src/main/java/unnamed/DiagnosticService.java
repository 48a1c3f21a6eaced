/*
 * Loads the diagnosis catalogue through the dao's allDiagnostics statement into DiagnosticRow
 * objects, and keeps a list of Refreshable listeners that notifyListeners refreshes in the order
 * they were added.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;

/** Reads the diagnoses and gives the statements that change them. */
public final class DiagnosticService {
    public DbSessionManager connection = DbSessionManager.getInstance();
    private final Vector<Refreshable> listeners = new Vector<>();

    public final ClinicaDao getDao() {
        return connection.dao(ClinicaDao.class);
    }

    public final void addListener(Refreshable listener) {
        listeners.add(listener);
    }

    public final void notifyListeners(int event) {
        for (Refreshable l : listeners) {
            l.refresh();
        }
    }

    /**
     * On an SQLException the error is logged and the rows read so far are returned. The session is
     * released in finally whether the query succeeds or fails.
     */
    public final Vector<DiagnosticRow> getDiagnostics() {
        Vector<DiagnosticRow> rows = new Vector<>();
        try {
            ResultSet rs = getDao().allDiagnostics.executeQuery();
            while (rs.next()) {
                DiagnosticRow row = new DiagnosticRow();
                row.id = rs.getInt("id");
                row.code = rs.getString("code");
                row.name = rs.getString("name");
                rows.add(row);
            }
            rs.close();
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            connection.release();
        }
        return rows;
    }
}
