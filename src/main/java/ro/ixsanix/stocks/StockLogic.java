/*
 * Reads stock items through one eagerly created instance. getStockItem looks a row up by id and
 * wraps the first row found in a Stock. It returns null both when no row matches and after an
 * SQLException, which it logs.
 */
package ro.ixsanix.stocks;

import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.AppLogger;
import unnamed.QueryRunner;

/** Stock items. */
public final class StockLogic {
    private static final StockLogic instance = new StockLogic();

    public static StockLogic getInstance() {
        return instance;
    }

    /** the stock item, or null */
    public Stock getStockItem(Integer id) {
        // try-with-resources closes the ResultSet on every path.
        try (ResultSet rs = QueryRunner.select("select id, label, id_unit from stocks where id = ?", id)) {
            return rs.next() ? new Stock(rs.getInt("id"), rs.getString("label"), rs.getInt("id_unit")) : null;
        } catch (SQLException e) {
            AppLogger.error(this, e);
            return null;
        }
    }
}
