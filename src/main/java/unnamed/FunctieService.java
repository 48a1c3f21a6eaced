/*
 * Loads the clinic's job titles from the dao's allFunctii statement into FunctieRow objects, one
 * per result row.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;

/** Reads the clinic's job titles. */
public final class FunctieService {

    /**
     * An SQLException is logged and the rows read so far are returned. The session is released in
     * finally either way.
     */
    public final Vector<FunctieRow> getFunctii() {
        Vector<FunctieRow> rows = new Vector<>();
        DbSessionManager db = DbSessionManager.getInstance();
        try {
            ResultSet rs = db.dao(ClinicaDao.class).allFunctii.executeQuery();
            while (rs.next()) {
                FunctieRow row = new FunctieRow();
                row.id = rs.getInt("id");
                row.name = rs.getString("name");
                rows.add(row);
            }
            rs.close();
        } catch (SQLException e) {
            AppLogger.error(this, e);
        } finally {
            db.release();
        }
        return rows;
    }
}
