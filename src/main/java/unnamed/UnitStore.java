/*
 * Loads measurement units by id through one shared instance, building a new MeasurementUnit from
 * the id and name columns on every call.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Measurement units. */
public final class UnitStore {
    private static final UnitStore instance = new UnitStore();

    public static UnitStore getInstance() {
        return instance;
    }

    /** the unit, or null */
    public MeasurementUnit getById(Integer id) {
        try (ResultSet rs = QueryRunner.select("select id, name from units where id = ?", id)) {
            if (!rs.next()) {
                return null;
            }
            MeasurementUnit u = new MeasurementUnit();
            u.id = rs.getInt("id");
            u.name = rs.getString("name");
            return u;
        } catch (SQLException e) {
            // A SQL error is logged and answered with null, just like a missing unit.
            AppLogger.error(this, e);
            return null;
        }
    }
}
