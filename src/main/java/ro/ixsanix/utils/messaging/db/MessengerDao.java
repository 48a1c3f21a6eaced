/*
 * Prepares the message-table statements once, on the given connection, when the object is built.
 * The statements are kept in public fields. findWithPrefix runs a LIKE prefix match and returns
 * each row as a PairKey.
 */
package ro.ixsanix.utils.messaging.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.DbSessionKey;
import unnamed.PairKey;
import unnamed.StatementBuilder;

/** Statements over the stored messages (key, value, time). */
public class MessengerDao implements StatementBuilder {
    public DbSessionKey connection;

    /**
     * Each PreparedStatement is built once and reused, with its parameters overwritten on every
     * call.
     */
    public PreparedStatement insertStatement, deleteByPrefixStatement, findByPrefixStatement;

    public MessengerDao(DbSessionKey connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        insertStatement = connection.prepare("insert into messages (key, value, created_at) values (?, ?, ?)");
        deleteByPrefixStatement = connection.prepare("delete from messages where key like ?");
        findByPrefixStatement = connection.prepare("select id, key, value from messages where key like ? order by id");
    }

    /** the messages whose key starts with prefix: first = key, second = value, index = id */
    public Vector<PairKey> findWithPrefix(String prefix) throws SQLException {
        Vector<PairKey> result = new Vector<>();
        // A trailing "%" turns the prefix into a LIKE pattern, so "order." matches "order.12". A
        // "%" or "_" inside the prefix itself also acts as a wildcard.
        findByPrefixStatement.setString(1, prefix + "%");
        // Rows come back in ascending id order. try-with-resources closes the ResultSet, but the
        // statement stays open for the next call.
        try (ResultSet rs = findByPrefixStatement.executeQuery()) {
            while (rs.next()) {
                PairKey pair = new PairKey();
                pair.index = rs.getInt("id");
                pair.first = rs.getString("key");
                pair.second = rs.getString("value");
                result.add(pair);
            }
        }
        return result;
    }
}
