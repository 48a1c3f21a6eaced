package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One database session: a connection and the statement sets (DAOs) prepared on it, by class name.
 */
public final class DbSessionKey {
    public Connection sqlConnection;
    final Map<String, Object> statementSets = new HashMap<>();

    DbSessionKey(Connection sqlConnection) {
        this.sqlConnection = sqlConnection;
    }

    public PreparedStatement prepare(String sql) {
        try {
            return sqlConnection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }
}
