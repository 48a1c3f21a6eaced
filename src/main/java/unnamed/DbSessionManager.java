/*
 * Keeps one JDBC connection per thread in a ThreadLocal, opened from the Settings URL, user and
 * password with auto-commit off, and reopened when found closed. Statement sets are stored on each
 * session by class name, and dao builds them on first use. Commit, rollback and release all act on
 * the calling thread's connection, so a unit of work must stay on one thread. The alias methods
 * only delegate.
 */
package unnamed;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Gives each thread its own database session (connection with auto-commit off) and the statement
 * sets prepared on it. Several names of the program reach the same operations.
 */
public class DbSessionManager {
    private static final DbSessionManager instance = new DbSessionManager();
    private static final ThreadLocal<DbSessionKey> sessions = new ThreadLocal<>();

    public static DbSessionManager getInstance() {
        return instance;
    }

    public final DbSessionKey createStatement() {
        try {
            DbSessionKey key = sessions.get();
            // A session is reused until its connection is closed. A new connection also gets a
            // new, empty statement-set map, so the DAOs are rebuilt for it.
            if (key == null || key.sqlConnection.isClosed()) {
                Settings s = Settings.getInstance();
                key = new DbSessionKey(DriverManager.getConnection(s.dbUrl, s.dbUser, s.dbPassword));
                key.sqlConnection.setAutoCommit(false);
                sessions.set(key);
            }
            return key;
        } catch (SQLException e) {
            // A connection failure becomes an unchecked IllegalStateException whose message
            // carries the URL.
            throw new IllegalStateException("Nu ma pot conecta la baza de date " + Settings.getInstance().dbUrl, e);
        }
    }

    public final DbSessionKey newSessionKey() {
        return createStatement();
    }

    public final Object getStatementSet(Class daoClass, DbSessionKey key) {
        return key.statementSets.get(daoClass.getName());
    }

    public final Object findDao(Class daoClass, DbSessionKey key) {
        return getStatementSet(daoClass, key);
    }

    /** builds the statement set by its public (DbSessionKey) constructor */
    public final void registerStatements(String className, DbSessionKey key) {
        try {
            // The class needs a public constructor taking a DbSessionKey. Registering the same
            // name again replaces the earlier set.
            key.statementSets.put(className, Class.forName(className).getConstructor(DbSessionKey.class).newInstance(key));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    public final void lockDao(String className, DbSessionKey key) {
        registerStatements(className, key);
    }

    public final <T> T dao(Class<T> daoClass) {
        DbSessionKey key = createStatement();
        // The set is built only when missing, so each session builds a given DAO once and then
        // reuses it.
        if (getStatementSet(daoClass, key) == null) {
            registerStatements(daoClass.getName(), key);
        }
        return daoClass.cast(getStatementSet(daoClass, key));
    }

    public final void commit() throws SQLException {
        createStatement().sqlConnection.commit();
    }

    public final void commitTransaction() throws SQLException {
        commit();
    }

    public final void endTransaction() throws SQLException {
        commit();
    }

    public final void rollback() throws SQLException {
        createStatement().sqlConnection.rollback();
    }

    public final void rollbackTransaction() throws SQLException {
        rollback();
    }

    /** ends the thread's unit of work: what it did not commit is rolled back; the connection stays for its next use */
    public final void release() {
        try {
            // rollback opens a connection when the thread has none. Failures here are logged
            // rather than thrown, so release can be called on an error path without raising a
            // second exception.
            rollback();
        } catch (SQLException | IllegalStateException e) {
            AppLogger.error(this, e);
        }
    }

    public final void releaseConnection() {
        release();
    }

    public final void close() {
        release();
    }
}
