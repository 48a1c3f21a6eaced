/*
 * Looks up users in the users table, either by e-mail ignoring case or by a PIN typed on the
 * virtual keypad together with a minimum level and a named right. Both lookups build an AuthResult
 * from the first matching row only, and give null when no row matches.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Finds users and authorises operations by a user's PIN. */
public final class AuthService {
    private static final AuthService instance = new AuthService();

    public static AuthService getInstance() {
        return instance;
    }

    public final AuthResult findUserByEmail(String email) throws SQLException {
        return read(QueryRunner.select("select id, name from users where lower(email) = lower(?)", email));
    }

    /** asks for a PIN; the user with that PIN, the level and the right, or null */
    public final AuthResult authorize(String right, int level) {
        String pin = GuiUtils.virtualKeypadInputDialogNoValueLine(Rights.mainFrame, "PIN", true, null);
        if (pin == null) {
            return null;
        }
        try {
            // The rights column is wrapped in commas so the LIKE pattern matches a whole entry
            // only: with rights "sale,void", ",sale,void," matches "%,void,%" for right "void" but
            // not "%,oi,%" for right "oi".
            return read(QueryRunner.select("select id, name from users where pin = ? and level >= ? and ',' || rights || ',' like ?", pin, level, "%," + right + ",%"));
        } catch (SQLException e) {
            AppLogger.error(this, e);
            return null;
        }
    }

    private static AuthResult read(ResultSet rs) throws SQLException {
        if (!rs.next()) {
            return null;
        }
        AuthResult r = new AuthResult();
        r.userId = rs.getInt("id");
        r.name = rs.getString("name");
        return r;
    }
}
