/*
 * Reads VAT rates by id from the tva table through one shared instance, closing the ResultSet
 * through try-with-resources.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import ro.ixsanix.utils.tva.Tva;

/** VAT rates. */
public final class TaxService {
    private static final TaxService instance = new TaxService();

    public static TaxService getInstance() {
        return instance;
    }

    /** the VAT rate, or null */
    public Tva getTaxRate(int id) {
        try (ResultSet rs = QueryRunner.select("select id, label, cota from tva where id = ?", id)) {
            return rs.next() ? new Tva(rs.getInt("id"), rs.getString("label"), rs.getDouble("cota")) : null;
        } catch (SQLException e) {
            // A SQL error is logged and turned into null, the same result as an unknown id, so
            // callers cannot tell the two apart.
            AppLogger.error(this, e);
            return null;
        }
    }
}
