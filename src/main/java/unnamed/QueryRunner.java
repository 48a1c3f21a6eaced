/*
 * Static helpers that run SQL on a DbSessionManager session. executeQuery and query take the
 * session key explicitly. select, update and insert prepare the SQL on the key from
 * createStatement and bind the parameters, in order, to the ? placeholders. insert also asks for
 * generated keys and returns the id column.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** Runs SQL on a session; the parameterized forms run on this thread's session. */
public final class QueryRunner {

    public static ResultSet executeQuery(String sql, DbSessionKey key) throws SQLException {
        return key.sqlConnection.createStatement().executeQuery(sql);
    }

    public static ResultSet query(String sql, DbSessionKey key) throws SQLException {
        return executeQuery(sql, key);
    }

    public static ResultSet select(String sql, Object... params) throws SQLException {
        return bind(sql, params, false).executeQuery();
    }

    public static int update(String sql, Object... params) throws SQLException {
        return bind(sql, params, false).executeUpdate();
    }

    /** runs an insert and gives the generated id */
    public static int insert(String sql, Object... params) throws SQLException {
        PreparedStatement ps = bind(sql, params, true);
        ps.executeUpdate();
        ResultSet rs = ps.getGeneratedKeys();
        rs.next();
        // Reads the generated key named id, so the target table needs an id column; the first
        // generated row is read without checking next's result.
        return rs.getInt("id");
    }

    private static PreparedStatement bind(String sql, Object[] params, boolean keys) throws SQLException {
        DbSessionKey key = DbSessionManager.getInstance().createStatement();
        PreparedStatement ps = keys ? key.sqlConnection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : key.sqlConnection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            // A java.util.Date that is not already a Timestamp is bound as a Timestamp of the same
            // millisecond, keeping the time of day; every other value is passed to setObject as
            // given.
            ps.setObject(i + 1, params[i] instanceof java.util.Date && !(params[i] instanceof java.sql.Timestamp)
                    ? new java.sql.Timestamp(((java.util.Date) params[i]).getTime()) : params[i]);
        }
        return ps;
    }
}
