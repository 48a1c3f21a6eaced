/*
 * Reads one currency by id from valute into a new Currency object on each call. A missing row
 * gives null, and so does an SQL error, which is also logged.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Currencies (table valute). */
public final class CurrencyService {
    private static final CurrencyService instance = new CurrencyService();

    public static CurrencyService getInstance() {
        return instance;
    }

    /** the currency, or null */
    public Currency getCurrency(Integer id) {
        // try-with-resources closes the result set whether the read succeeds or fails.
        try (ResultSet rs = QueryRunner.select("select id, code, symbol, exchange_rate from valute where id = ?", id)) {
            if (!rs.next()) {
                return null;
            }
            Currency c = new Currency();
            c.id = rs.getInt("id");
            c.code = rs.getString("code");
            c.symbol = rs.getString("symbol");
            c.exchangeRate = rs.getDouble("exchange_rate");
            return c;
        } catch (SQLException e) {
            AppLogger.error(this, e);
            return null;
        }
    }
}
