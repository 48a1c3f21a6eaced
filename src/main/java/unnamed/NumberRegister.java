/*
 * Hands out numbers from named registers kept in the registers table. nextNumber only reads the
 * register's last_number and proposes the next one without writing anything, so two callers can
 * get the same number until one of them calls saveNumber. saveNumber records the number, updating
 * the register's row or creating it when none exists.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Numbering registers (table registers): a number is taken only once saveNumber stores it. */
public class NumberRegister {
    private static final NumberRegister instance = new NumberRegister();

    public static NumberRegister getInstance() {
        return instance;
    }

    public int nextNumber(String registerKey, String description, boolean reserve, String entryDescription) {
        try (ResultSet rs = QueryRunner.select("select last_number from registers where register_key = ?", registerKey)) {
            // A register with no row yet starts at 1; for example, a stored last_number of 41
            // gives 42.
            return rs.next() ? rs.getInt(1) + 1 : 1;
        } catch (SQLException e) {
            throw new IllegalStateException(registerKey, e);
        }
    }

    /** stores the number in the caller's transaction */
    public void saveNumber(int number, String registerKey, String description, String entryDescription) throws SQLException {
        // update returns the count of rows changed, and 0 means no row has that key, so the
        // register row is inserted instead.
        if (QueryRunner.update("update registers set last_number = ?, description = ?, last_entry = ? where register_key = ?",
                number, description, entryDescription, registerKey) == 0) {
            QueryRunner.insert("insert into registers (register_key, description, last_number, last_entry) values (?, ?, ?, ?)",
                    registerKey, description, number, entryDescription);
        }
    }
}
